/*
 * Passes the error to the callback, or does nothing without one.
 */
package com.ixlanor.secondo.provider.notification

internal fun addImportantAppFailure(callback: NotificationProvider.Callback<Void>?, e: Throwable) = callback?.onFail(e)
