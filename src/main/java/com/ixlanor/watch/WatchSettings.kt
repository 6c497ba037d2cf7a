/*
 * Declares mutable watch settings: a time zone identifier string and an integer step goal.
 */
package com.ixlanor.watch

interface WatchSettings {

    var timeZoneId: String

    var stepGoal: Int
}
