/*
 * Adapts FailCallback so that every error goes to NotificationProvider.handleFailure10.
 */
package com.ixlanor.secondo.provider.notification

import com.ixlanor.future.FailCallback

internal class NotificationProviderFailCallback10 : FailCallback {
    override fun onFail(e: Throwable) = NotificationProvider.handleFailure10(e)
}
