/*
 * Builds or refreshes a stored contact from a contacts URI. It reuses the record saved under the
 * URI string, or starts a new one. It then fills the name, phone numbers and email from the system
 * contacts table and saves the contact. The result reaches the callback on the main dispatcher,
 * whether the work succeeds or throws.
 */
package com.ixlanor.secondo.provider.notification

import android.net.Uri
import android.provider.ContactsContract
import android.util.Log
import com.ixlanor.watch.provider.Contact
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun createUpdateContactFromUri(contactURI: Uri, notificationProvider: NotificationProvider, oldContact: Contact?, callback: NotificationProvider.Callback<Contact>?) {
    try {
        val id = contactURI.lastPathSegment
        val cr = notificationProvider.context.contentResolver
        val contact = notificationProvider.notificationDao.getContact(contactURI.toString()) ?: Contact(contactURI.toString())
        // Looks up the row whose _id is the URI's last segment; a null cursor or an empty result
        // leaves the fields as loaded.
        cr.query(ContactsContract.Contacts.CONTENT_URI, null, "_id = ?", arrayOf(id), null)?.use {
            if (it.moveToFirst()) {
                contact.name = getStringSafely(it, ContactsContract.Contacts.DISPLAY_NAME)
                // These filter defaults are replaced below whenever an old contact is given.
                if (getIntSafely(it, ContactsContract.Contacts.HAS_PHONE_NUMBER) > 0) {
                    contact.phoneNumber = notificationProvider.fetchPhoneNumbers(cr, id)
                    contact.filterCalls = true
                    contact.filterMessages = true
                    contact.filterEmail = false
                }
                contact.email = notificationProvider.fetchEmail(cr, id)
            }
        }

        // An existing contact keeps its filter settings; a new one gets a notification item
        if (oldContact != null) {
            contact.filterCalls = oldContact.filterCalls
            contact.filterMessages = oldContact.filterMessages
            contact.filterEmail = oldContact.filterEmail
        } else {
            notificationProvider.createContactNotificationItem(contact.uri)
        }

        notificationProvider.notificationDao.insertContact(contact)
        withContext(Dispatchers.Main) {
            createUpdateContactSuccess(callback, contact, notificationProvider)
        }
    } catch (t: Throwable) {
        Log.e(NotificationProvider.TAG, "Error creating or updating contact", t)
        withContext(Dispatchers.Main) {
            createUpdateContactFailure(callback, t)
        }
    }
}
