/*
 * Reports success with a null result, then asks the provider to refresh.
 */
package com.ixlanor.secondo.provider.notification

internal fun addImportantAppSuccess(callback: NotificationProvider.Callback<Void>?, notificationProvider: NotificationProvider) {
    callback?.onSuccess(null)
    notificationProvider.refresh()
}
