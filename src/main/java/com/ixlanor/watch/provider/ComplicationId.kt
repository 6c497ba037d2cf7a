package com.ixlanor.watch.provider

/**
 * Entries are identified by their explicit value rather than their ordinal, and Invalid takes 0.
 */
enum class ComplicationId(val value: Int) {
    Invalid(0),
    TimeHHMM(1),
    TimeHHMMSS(2),
    DateWDM(3),
}
