/*
 * Lists the two rain display choices: NextHour and UntilMidnight.
 */
package com.ixlanor.watch.storage

enum class WillItRainShow {
    NextHour,
    UntilMidnight,
}
