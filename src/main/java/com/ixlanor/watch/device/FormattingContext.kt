package com.ixlanor.watch.device

/**
 * Where a [DateFormatter]'s text is shown.
 */
public enum class FormattingContext {
    UNKNOWN,
}
