/*
 * Posts a survey notification with the data's header and body, using the application context
 * rather than the activity.
 */
package com.ixlanor.secondo.screens

import com.ixlanor.secondo.app.NotificationHandler
import com.ixlanor.watch.provider.usercommunication.NotificationData

internal fun MainActivity.handleSurveyNotification(data: NotificationData) {
    NotificationHandler.showSurveyNotification(applicationContext, data.header, data.body)
}
