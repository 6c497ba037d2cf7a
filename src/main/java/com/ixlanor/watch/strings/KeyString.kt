package com.ixlanor.watch.strings

/**
 * Text for the app or the watch: a [Translated] key, whose text is looked up when it is read, or
 * [Static] text that is shown as given.
 */
public sealed class KeyString {
    /** The text as the app shows it, in the phone's language. */
    public fun app(): String = when (this) {
        is Translated -> getAppString(key, *values.toTypedArray())
        is Static -> string
    }
}

/** Text that is never translated. */
public data class Static(val string: String) : KeyString()

public fun String.static(): Static = Static(this)

public fun static_(string: String): Static = Static(string)
