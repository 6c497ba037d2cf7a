package com.ixlanor.msgpack

/**
 * The MessagePack nil; an empty reply from the watch reads as this too.
 */
public data object NilValue : Value()
