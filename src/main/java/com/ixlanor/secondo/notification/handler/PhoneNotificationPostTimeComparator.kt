/*
 * Orders wrapped phone notifications by post time, ascending, so the earliest-posted notification
 * sorts first and equal times compare as zero.
 */
package com.ixlanor.secondo.notification.handler

import java.util.Comparator

internal class PhoneNotificationPostTimeComparator : Comparator<DisplayNotificationHandler.PhoneNotificationWrapper> {
    override fun compare(
        a: DisplayNotificationHandler.PhoneNotificationWrapper,
        b: DisplayNotificationHandler.PhoneNotificationWrapper,
    ): Int {
        return compareValues(
            a.phoneNotification.postTime,
            b.phoneNotification.postTime,
        )
    }
}
