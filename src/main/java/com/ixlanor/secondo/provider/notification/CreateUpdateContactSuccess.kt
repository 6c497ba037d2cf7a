/*
 * Hands the saved contact to the callback, then has the provider recompute its notification
 * criteria.
 */
package com.ixlanor.secondo.provider.notification

import com.ixlanor.watch.provider.Contact

internal fun createUpdateContactSuccess(callback: NotificationProvider.Callback<Contact>?, contact: Contact, notificationProvider: NotificationProvider) {
    callback?.onSuccess(contact)
    notificationProvider.updateNotificationsCriteria()
}
