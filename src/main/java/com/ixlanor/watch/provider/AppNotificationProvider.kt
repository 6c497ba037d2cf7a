/*
 * Declares suspend operations for contacts keyed by uri and for important apps keyed by package
 * name. Each has an insert, a delete, a single lookup, a list lookup and a select-all.
 */
package com.ixlanor.watch.provider

interface AppNotificationProvider {
    suspend fun insertContact(contact: Contact)
    suspend fun deleteContact(uri: String)
    suspend fun getContact(uri: String): Contact?
    suspend fun getContacts(uris: List<String>): List<Contact>
    suspend fun selectAllContacts(): List<Contact>
    suspend fun insertImportantApp(app: ImportantApp)
    suspend fun deleteImportantApp(packageName: String)
    suspend fun getImportantApp(packageName: String): ImportantApp?
    suspend fun getImportantApps(packageName: List<String>): List<ImportantApp>
    suspend fun selectAllImportantApps(): List<ImportantApp>
}
