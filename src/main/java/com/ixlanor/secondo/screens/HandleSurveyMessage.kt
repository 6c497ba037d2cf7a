/*
 * Sets the survey flag from the message type, so null or a non-survey message clears it, then
 * applies the visibility on the main dispatcher.
 */
package com.ixlanor.secondo.screens

import com.ixlanor.watch.provider.usercommunication.UserMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainActivity.handleSurveyMessage(message: UserMessage?) {
    surveyShouldBeVisible = message is UserMessage.Survey
    withContext(Dispatchers.Main) {
        handleSurveyVisibility()
    }
}
