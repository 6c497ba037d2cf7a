package com.ixlanor.watch.device

/**
 * Texts that the app decides, such as the name of its brand and dates in the user's language.
 */
public interface StringsBackend {
    public fun brand(): String

    /** A formatter of [format] (a date pattern such as "EEEE d MMMM") in the user's language. */
    public fun createDateFormatter(format: String): DateFormatter
}
