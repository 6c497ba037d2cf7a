package com.ixlanor.watch.strings

object WatchSupportedLanguage {

    /**
     * Must be assigned before first read; reading an unset lateinit property throws
     * UninitializedPropertyAccessException.
     */
    lateinit var hasCyrillic: () -> Boolean
}
