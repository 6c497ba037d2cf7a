/*
 * Serializable response wrapper whose notification field may be null when absent.
 */
package com.ixlanor.watch.provider.usercommunication

import kotlinx.serialization.Serializable

@Serializable
data class ResponseNotification(val notification: NotificationData?)
