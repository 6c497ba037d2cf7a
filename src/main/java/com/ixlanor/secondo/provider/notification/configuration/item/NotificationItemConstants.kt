package com.ixlanor.secondo.provider.notification.configuration.item

import com.ixlanor.secondo.provider.notification.NotificationProvider

/**
 * The kinds of notification item the user configures, by the type id their configuration items and screens carry.
 */
object NotificationItemConstants {
    const val TYPE_CONTACT = NotificationProvider.TYPE_CONTACT
    const val TYPE_APP = NotificationProvider.TYPE_APP
    const val TYPE_ALARM = 5
    const val TYPE_IFTTT = 10
    const val TYPE_MAGIC_WORD = 11
    const val TYPE_OUT_OF_RANGE = 12

    /** The item's name as analytics and the configured-state storage know it; "" for a type of no name. */
    fun getNotificationName(type: Int): String = when (type) {
        TYPE_CONTACT -> "person"
        TYPE_APP -> "important-app"
        TYPE_ALARM -> "silent-alarm"
        TYPE_IFTTT -> "ifttt"
        TYPE_MAGIC_WORD -> "magic-word"
        TYPE_OUT_OF_RANGE -> "out-of-range"
        else -> ""
    }
}
