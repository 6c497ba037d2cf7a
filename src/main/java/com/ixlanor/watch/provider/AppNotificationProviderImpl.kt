/*
 * Backs AppNotificationProvider with the contact and important-app queries of
 * NotificationDatabase. Contact filter flags are stored as the integers 1 and 0 and turned back
 * into booleans on read. Important apps map directly between package and app name columns. No
 * dispatcher switch happens here, so each query runs on the calling coroutine's thread.
 */
package com.ixlanor.watch.provider

import com.ixlanor.watch.NotificationDatabase

internal class AppNotificationProviderImpl(val database: NotificationDatabase) : AppNotificationProvider {
    /**
     * Each Boolean filter flag is written as 1L for true and 0L for false.
     */
    override suspend fun insertContact(contact: Contact) {
        database.contactQueries.insertContact(
            uri = contact.uri,
            name = contact.name,
            phoneNumber = contact.phoneNumber,
            email = contact.email,
            filterCalls = if (contact.filterCalls) 1L else 0L,
            filterMessages = if (contact.filterMessages) 1L else 0L,
            filterEmail = if (contact.filterEmail) 1L else 0L,
        )
    }

    override suspend fun deleteContact(uri: String) {
        database.contactQueries.deleteContact(uri)
    }

    /**
     * Returns null when no row has this uri. A flag reads as true only when the column equals
     * exactly 1, so a stored 2 reads back as false.
     */
    override suspend fun getContact(uri: String): Contact? {
        return database.contactQueries.selectContactByUri(uri)
            .executeAsOneOrNull()?.let {
                Contact(it.uri, it.name, it.phoneNumber, it.email, it.filterCalls == 1L, it.filterMessages == 1L, it.filterEmail == 1L)
            }
    }

    override suspend fun getContacts(uris: List<String>): List<Contact> {
        // The whole uri list is handed to one query, and rows are rebuilt with the same flag rule
        // as the single lookup.
        return database.contactQueries.selectContactsByUriList(uri = uris)
            .executeAsList().map {
                Contact(it.uri, it.name, it.phoneNumber, it.email, it.filterCalls == 1L, it.filterMessages == 1L, it.filterEmail == 1L)
            }
    }

    override suspend fun selectAllContacts(): List<Contact> {
        return database.contactQueries.selectAllContacts()
            .executeAsList().map {
                Contact(it.uri, it.name, it.phoneNumber, it.email, it.filterCalls == 1L, it.filterMessages == 1L, it.filterEmail == 1L)
            }
    }

    /**
     * The package name goes to the package_ column and the app name to app_name.
     */
    override suspend fun insertImportantApp(app: ImportantApp) {
        database.importantAppQueries.insertImportantApp(
            package_ = app.packageName,
            app_name = app.appName,
        )
    }

    override suspend fun deleteImportantApp(packageName: String) {
        database.importantAppQueries.deleteImportantApp(package_ = packageName)
    }

    /**
     * Returns null when no row has this package name.
     */
    override suspend fun getImportantApp(packageName: String): ImportantApp? {
        return database.importantAppQueries.selectImportantAppByPackageName(package_ = packageName)
            .executeAsOneOrNull()?.let { ImportantApp(it.package_, it.app_name) }
    }

    override suspend fun getImportantApps(packageName: List<String>): List<ImportantApp> {
        // Matches all given package names in a single query.
        return database.importantAppQueries.selectImportantAppsByPackageNames(package_ = packageName)
            .executeAsList().map { ImportantApp(it.package_, it.app_name) }
    }

    override suspend fun selectAllImportantApps(): List<ImportantApp> {
        return database.importantAppQueries.selectAllImportantApps()
            .executeAsList().map { ImportantApp(it.package_, it.app_name) }
    }
}
