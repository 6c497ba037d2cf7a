/*
 * Declares a SQLDelight database exposing configuration-item queries with Transacter transaction
 * support, kept apart from NotificationDatabase.
 */
package com.ixlanor.watch

import app.cash.sqldelight.Transacter
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import com.ixlanor.watch.database.newInstance
import com.ixlanor.watch.database.getSchema
import com.ixlanor.watch.model.notificationItems.ConfigurationItemQueries

internal interface NotificationItemsDatabase: Transacter {
    val configurationItemQueries: ConfigurationItemQueries

    companion object {
        /**
         * Operator invoke lets callers write NotificationItemsDatabase(driver), handing the driver
         * to newInstance.
         */
        operator fun invoke(driver: SqlDriver): NotificationItemsDatabase = NotificationItemsDatabase::class.newInstance(driver)
        /**
         * Computed anew on every access.
         */
        val Schema: SqlSchema<QueryResult.Value<Unit>> get() = NotificationItemsDatabase::class.getSchema()
    }
}
