/*
 * Deletes the contact keyed by its URI via notificationDao, and only after that returns resolves
 * the promise with null on the main dispatcher.
 */
package com.ixlanor.secondo.provider.notification

import com.ixlanor.future.Promise
import com.ixlanor.watch.provider.Contact
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun NotificationProvider.deleteContactAndConfigurationItem(contact: Contact, promise: Promise<Void?>) {
    notificationDao.deleteContact(contact.uri)
    withContext(Dispatchers.Main) { promise.resolve(null) }
}
