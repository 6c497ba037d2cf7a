package com.ixlanor.secondo.notification.receiver

import android.app.Notification
import android.app.RemoteInput

object NotificationUtil {

    /** Told of the answer to the dialog that asks for notification access. */
    interface DialogListener

    /**
     * The action of [notification] that takes a typed reply, with its text input; null when it has
     * none.
     */
    fun findReplyAction(notification: Notification): Pair<Notification.Action, RemoteInput>? =
        notification.actions.orEmpty().firstNotNullOfOrNull { action ->
            action.remoteInputs?.firstOrNull { it.allowFreeFormInput }?.let { action to it }
        }
}
