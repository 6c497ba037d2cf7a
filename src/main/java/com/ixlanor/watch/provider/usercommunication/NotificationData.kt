/*
 * Serializable pair of header and body text for one notification.
 */
package com.ixlanor.watch.provider.usercommunication

import kotlinx.serialization.Serializable

@Serializable
data class NotificationData(val header: String, val body: String)
