/*
 * Builds a map from contact uri to Contact for the contact-type configuration items, loaded
 * through the provider's DAO, and resolves the promise with it on the main thread; any error is
 * logged and rejects the promise on the main thread instead.
 */
package com.ixlanor.secondo.provider.notification

import android.util.Log
import com.ixlanor.future.Promise
import com.ixlanor.watch.provider.ConfigurationItem
import com.ixlanor.watch.provider.Contact
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun loadContactsMap(notificationItems: List<ConfigurationItem>, provider: NotificationProvider, promise: Promise<Map<String, Contact>>) {
    try {
        val contactsMap: MutableMap<String, Contact> = HashMap()

        // External ids of items of type 2, used to look up the matching contacts
        val uris = notificationItems.filter { it.type == NotificationProvider.TYPE_CONTACT }.mapNotNull { it.externalId }
        val contacts = provider.notificationDao.getContacts(uris)

        // A repeated uri keeps the last contact returned.
        contacts.forEach { contactsMap[it.uri] = it }

        withContext(Dispatchers.Main) {
            promise.resolve(contactsMap)
        }
    } catch (e: Throwable) {
        Log.e(NotificationProvider.TAG, "Error fetching contacts map", e)
        withContext(Dispatchers.Main) {
            promise.reject(e)
        }
    }
}
