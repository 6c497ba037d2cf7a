package com.ixlanor.secondo.provider.notification

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.ContactsContract
import android.util.Log
import com.ixlanor.future.Promise
import com.ixlanor.secondo.screens.notification.magicword.MagicWordProvider
import com.ixlanor.watch.ioDispatcher
import com.ixlanor.watch.provider.AppNotificationItemsProvider
import com.ixlanor.watch.provider.AppNotificationProvider
import com.ixlanor.watch.provider.ConfigurationItem
import com.ixlanor.watch.provider.Contact
import com.ixlanor.watch.provider.ImportantApp
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * The user's notification filters: the important apps and contacts, each referred to by a
 * configuration item, kept in the notification databases, and the magic words. A notification reaches the watch when
 * its app is an important app, when it names an important contact whose messages the user wants, or when its text
 * holds a magic word.
 */
class NotificationProvider(
    val context: Context,
    val notificationDao: AppNotificationProvider,
    private val notificationItemsDao: AppNotificationItemsProvider,
    private val scope: CoroutineScope,
) {
    /** Told of the result of a change; both run on the main thread. */
    interface Callback<T> {
        fun onSuccess(result: T?)
        fun onFail(e: Throwable)
    }

    private class Criteria(val packageNames: Set<String>, val contactNames: List<String>)

    @Volatile
    private var criteria = Criteria(emptySet(), emptyList())
    private val loading = Mutex()

    init {
        refresh()
    }

    /**
     * Whether the filters let through a notification of [packageName] whose texts (lowercased, as
     * NotificationTextExtractor.getTexts gives them) are [texts].
     */
    fun isImportant(packageName: String, texts: List<String>): Boolean {
        val current = criteria
        return packageName in current.packageNames || current.contactNames.any { it in texts } ||
            MagicWordProvider.getAllKeyWords().mapNotNull { it.keyword?.lowercase(Locale.getDefault()) }.any { word -> texts.any { word in it } }
    }

    /** Reads the filters anew from the databases. */
    fun refresh() {
        scope.launch(ioDispatcher()) {
            try {
                loadCriteria()
            } catch (e: Throwable) {
                Log.e(TAG, "Error reading the notification filters", e)
            }
        }
    }

    /** A contact changed: notifications are matched against the filters as they are now. */
    fun updateNotificationsCriteria() = refresh()

    private suspend fun loadCriteria() = loading.withLock {
        val items = notificationItemsDao.selectAllNotificationItems()
        val packages = items.filter { it.type == TYPE_APP }.mapNotNull { it.externalId }
        val contacts = notificationDao.getContacts(items.filter { it.type == TYPE_CONTACT }.mapNotNull { it.externalId })
        criteria = Criteria(
            notificationDao.getImportantApps(packages).map { it.packageName }.toSet(),
            contacts.filter { it.filterMessages }.mapNotNull { it.name?.lowercase(Locale.getDefault()) },
        )
    }

    /** Makes [importantApp] an important app. */
    fun addImportantApp(importantApp: ImportantApp, callback: Callback<Void>?) {
        scope.launch(ioDispatcher()) {
            try {
                notificationDao.insertImportantApp(importantApp)
                notificationItemsDao.insertNotificationItem(newItem(TYPE_APP, importantApp.packageName))
                withContext(Dispatchers.Main) { addImportantAppSuccess(callback, this@NotificationProvider) }
            } catch (e: Throwable) {
                Log.e(TAG, "Error adding an important app", e)
                withContext(Dispatchers.Main) { addImportantAppFailure(callback, e) }
            }
        }
    }

    /** [importantApp] is no longer an important app; the promise resolves once it is gone. */
    fun deleteImportantApp(importantApp: ImportantApp): Promise<Void?> {
        val promise = Promise<Void?>()
        scope.launch(ioDispatcher()) {
            deleteItems(TYPE_APP, importantApp.packageName)
            deleteImportantAppAndConfigurationItem(importantApp, promise)
            refresh()
        }
        return promise
    }

    /**
     * Saves the contact at [contactURI] (a contact URI from the contacts provider) as an important
     * contact, with its name, numbers and e-mail as the contacts give them now; [oldContact], the
     * stored one, keeps its filters.
     */
    fun createUpdateContact(contactURI: Uri, oldContact: Contact?, callback: Callback<Contact>?) {
        scope.launch(ioDispatcher()) { createUpdateContactFromUri(contactURI, this@NotificationProvider, oldContact, callback) }
    }

    /** [contact] is no longer an important contact; the promise resolves once it is gone. */
    fun deleteContact(contact: Contact): Promise<Void?> {
        val promise = Promise<Void?>()
        scope.launch(ioDispatcher()) {
            deleteItems(TYPE_CONTACT, contact.uri)
            deleteContactAndConfigurationItem(contact, promise)
            refresh()
        }
        return promise
    }

    /** A new contact gets the configuration item that refers to it. */
    suspend fun createContactNotificationItem(uri: String) {
        notificationItemsDao.insertNotificationItem(newItem(TYPE_CONTACT, uri))
    }

    /** The phone numbers of contact [id], separated by commas; null when it has none. */
    fun fetchPhoneNumbers(cr: ContentResolver, id: String?): String? =
        fetchData(cr, ContactsContract.CommonDataKinds.Phone.CONTENT_URI, ContactsContract.CommonDataKinds.Phone.NUMBER, id)
            .joinToString(",").ifEmpty { null }

    /** The first e-mail address of contact [id]; null when it has none. */
    fun fetchEmail(cr: ContentResolver, id: String?): String? =
        fetchData(cr, ContactsContract.CommonDataKinds.Email.CONTENT_URI, ContactsContract.CommonDataKinds.Email.ADDRESS, id)
            .firstOrNull()

    private fun fetchData(cr: ContentResolver, uri: Uri, column: String, id: String?): List<String> =
        cr.query(uri, arrayOf(column), "${ContactsContract.Data.CONTACT_ID} = ?", arrayOf(id), null)?.use { cursor ->
            buildList { while (cursor.moveToNext()) getStringSafely(cursor, column)?.let { add(it) } }
        }.orEmpty()

    private suspend fun deleteItems(type: Int, externalId: String) {
        notificationItemsDao.getNotificationItemsByExternalId(externalId).filter { it.type == type }
            .forEach { notificationItemsDao.deleteNotificationItem(it.id) }
    }

    private fun newItem(type: Int, externalId: String) =
        ConfigurationItem(type = type, subType = 0, externalId = externalId, group = NO_GROUP, groupPriority = NO_GROUP)

    companion object {
        const val TAG = "NotificationProvider"

        /** The configuration item of an important contact; its external id is the contact's URI. */
        const val TYPE_CONTACT = 2

        /** The configuration item of an important app; its external id is the app's package. */
        const val TYPE_APP = 4

        /** An item in no group of the watch's alerts. */
        const val NO_GROUP = -1
    }
}

/** The text in [column] of the cursor's row; null when the cursor has no such column. */
internal fun getStringSafely(cursor: Cursor, column: String): String? =
    cursor.getColumnIndex(column).takeIf { it >= 0 }?.let { cursor.getString(it) }

/** The number in [column] of the cursor's row; 0 when the cursor has no such column. */
internal fun getIntSafely(cursor: Cursor, column: String): Int =
    cursor.getColumnIndex(column).takeIf { it >= 0 }?.let { cursor.getInt(it) } ?: 0
