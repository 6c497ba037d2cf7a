/*
 * Declares a SQLDelight database exposing contact and important-app queries, which as a Transacter
 * can run inside one transaction; the companion builds an instance from a driver and exposes the
 * schema.
 */
package com.ixlanor.watch

import app.cash.sqldelight.Transacter
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import com.ixlanor.watch.database.newInstance
import com.ixlanor.watch.database.getSchema
import com.ixlanor.watch.model.notification.ContactQueries
import com.ixlanor.watch.model.notification.ImportantAppQueries

internal interface NotificationDatabase : Transacter {
    val contactQueries: ContactQueries
    val importantAppQueries: ImportantAppQueries

    companion object {
        operator fun invoke(driver: SqlDriver): NotificationDatabase = NotificationDatabase::class.newInstance(driver)
        /**
         * A getter, so getSchema runs again on each read rather than once.
         */
        val Schema: SqlSchema<QueryResult.Value<Unit>> get() = NotificationDatabase::class.getSchema()
    }
}
