/*
 * Binds the NotificationDatabase interface to a SQLDelight implementation over one SqlDriver, with
 * a schema at version 4 holding two tables, users and important_apps. The KClass extensions are
 * the entry points: getSchema hands out Schema so a driver can create or upgrade the file, and
 * newInstance wraps a driver. migrate splits an upgrade at each AfterVersion callback and calls
 * migrateInternal once per slice, so each callback sees the schema as of one past its own version.
 */
package com.ixlanor.watch.database

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import com.ixlanor.watch.NotificationDatabase
import com.ixlanor.watch.model.notification.ContactQueries
import com.ixlanor.watch.model.notification.ImportantAppQueries
import kotlin.reflect.KClass

internal fun KClass<NotificationDatabase>.getSchema(): SqlSchema<QueryResult.Value<Unit>> =
    NotificationDatabaseImpl.Schema

internal fun KClass<NotificationDatabase>.newInstance(driver: SqlDriver): NotificationDatabase =
    NotificationDatabaseImpl(driver)

/**
 * Private, so newInstance is the only way to build one; the transacter and both query objects use
 * the same driver, so queries can run inside its transactions.
 */
private class NotificationDatabaseImpl(
    driver: SqlDriver,
) : TransacterImpl(driver), NotificationDatabase {
    override val contactQueries: ContactQueries = ContactQueries(driver)

    override val importantAppQueries: ImportantAppQueries = ImportantAppQueries(driver)

    public object Schema : SqlSchema<QueryResult.Value<Unit>> {
        override val version: Long
            get() = 4

        // Builds the version 4 layout directly on an empty database. Neither statement uses IF NOT
        // EXISTS, so either fails if its table is already there. A null identifier keeps a
        // statement out of the driver's statement cache, and 0 says it binds no parameters.
        override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
            driver.execute(null, """
            |CREATE TABLE users (
            |    uri TEXT PRIMARY KEY,
            |    name TEXT,
            |    phoneNumber TEXT,
            |    email TEXT,
            |    filterCalls INTEGER NOT NULL DEFAULT 0,
            |    filterMessages INTEGER NOT NULL DEFAULT 0,
            |    filterEmail INTEGER NOT NULL DEFAULT 0
            |)
            """.trimMargin(), 0)
            driver.execute(null, """
            |CREATE TABLE important_apps (
            |    package TEXT PRIMARY KEY,
            |    app_name TEXT
            |)
            """.trimMargin(), 0)

            return QueryResult.Unit
        }

        override fun migrate(
            driver: SqlDriver,
            oldVersion: Long,
            newVersion: Long,
            vararg callbacks: AfterVersion,
        ): QueryResult.Value<Unit> {
            // Only callbacks with oldVersion <= afterVersion < newVersion apply, in ascending
            // order. Example: 2 to 4 with callbacks at 1, 2 and 3 keeps 2 and 3.
            val migrateCallbacks = callbacks
            .filter { it.afterVersion >= oldVersion && it.afterVersion < newVersion }
            .sortedBy(AfterVersion::afterVersion)
            .iterator()

            // Each callback runs once the schema has been migrated past its version.
            var lastVersion = oldVersion

            while (migrateCallbacks.hasNext()) {
                val callback = migrateCallbacks.next()

                // Example: 2 to 4 with one callback at 2 runs migrateInternal(2, 3), which changes
                // nothing, then the callback, and then migrateInternal(3, 4) below, which rebuilds
                // both tables.
                NotificationDatabaseImpl.Schema.migrateInternal(driver, lastVersion, callback.afterVersion + 1)

                callback.block(driver)

                lastVersion = callback.afterVersion + 1
            }

            // Covers the slice after the last callback, or the whole range when no callback
            // applies. It is skipped when the last callback already reached newVersion.
            if (lastVersion < newVersion) {
                NotificationDatabaseImpl.Schema.migrateInternal(driver, lastVersion, newVersion)
            }

            return QueryResult.Unit
        }

        private fun migrateInternal(
            driver: SqlDriver,
            oldVersion: Long,
            newVersion: Long,
        ): QueryResult.Value<Unit> {
            // The only step. Any range from 3 or below to above 3 drops and recreates both tables,
            // so their rows are not carried over. A 1 to 2 slice does nothing.
            if (oldVersion <= 3 && newVersion > 3) {
                driver.execute(null, "DROP TABLE IF EXISTS users", 0)
                driver.execute(null, """
                |CREATE TABLE users (
                |    uri TEXT PRIMARY KEY,
                |    name TEXT,
                |    phoneNumber TEXT,
                |    email TEXT,
                |    filterCalls INTEGER NOT NULL DEFAULT 0,
                |    filterMessages INTEGER NOT NULL DEFAULT 0,
                |    filterEmail INTEGER NOT NULL DEFAULT 0
                |)
                """.trimMargin(), 0)
                driver.execute(null, "DROP TABLE IF EXISTS important_apps", 0)
                driver.execute(null, """
                |CREATE TABLE important_apps (
                |    package TEXT PRIMARY KEY,
                |    app_name TEXT
                |)
                """.trimMargin(), 0)
            }

            return QueryResult.Unit
        }
    }
}
