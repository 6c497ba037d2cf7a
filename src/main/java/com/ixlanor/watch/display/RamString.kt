package com.ixlanor.watch.display

/** Text that the watch keeps in RAM, sent again at each sync. */
public data class RamString(override val string: String) : WatchString()
