/*
 * Passes the contact create-or-update error to the callback, skipping a null one.
 */
package com.ixlanor.secondo.provider.notification

import com.ixlanor.watch.provider.Contact

internal fun createUpdateContactFailure(callback: NotificationProvider.Callback<Contact>?, e: Throwable) = callback?.onFail(e)
