/*
 * Adapts FailCallback so that every error goes to NotificationProvider.handleFailure1.
 */
package com.ixlanor.secondo.provider.notification

import com.ixlanor.future.FailCallback

internal class NotificationProviderFailCallback1 : FailCallback {
    override fun onFail(e: Throwable) = NotificationProvider.handleFailure1(e)
}
