/*
 * Binds NotificationItemsDatabase to a SQLDelight implementation whose only table,
 * configurationItems, is at schema version 6. newInstance wraps a driver in the private
 * implementation, and getSchema exposes Schema, whose create builds the table on a new database.
 * migrate walks an upgrade in slices split at each AfterVersion callback. For each slice,
 * migrateInternal creates the table and inserts seed rows of type and subType pairs, chosen by
 * which versions the slice's bounds cross.
 */
package com.ixlanor.watch.database

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import com.ixlanor.watch.NotificationItemsDatabase
import com.ixlanor.watch.model.notificationItems.ConfigurationItemQueries
import kotlin.reflect.KClass

internal fun KClass<NotificationItemsDatabase>.getSchema(): SqlSchema<QueryResult.Value<Unit>> =
    NotificationItemsDatabaseImpl.Schema

internal fun KClass<NotificationItemsDatabase>.newInstance(driver: SqlDriver):
    NotificationItemsDatabase = NotificationItemsDatabaseImpl(driver)

private class NotificationItemsDatabaseImpl(
    driver: SqlDriver,
) : TransacterImpl(driver), NotificationItemsDatabase {
    // Shares the driver with the transacter, so its statements can join transactions opened on
    // this object.
    override val configurationItemQueries: ConfigurationItemQueries = ConfigurationItemQueries(driver)

    public object Schema : SqlSchema<QueryResult.Value<Unit>> {
        override val version: Long
            get() = 6

        // A fresh database gets an empty table; seed rows come only from migrateInternal. Here
        // type, subType and groupPriority are NOT NULL, whereas the table created in
        // migrateInternal allows NULL in them.
        override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
            // "group" is quoted because GROUP is an SQL keyword. With AUTOINCREMENT, SQLite never
            // hands out the id of a deleted row again.
            driver.execute(null, """
            |CREATE TABLE configurationItems (
            |  id INTEGER PRIMARY KEY AUTOINCREMENT,
            |  type INTEGER NOT NULL,
            |  subType INTEGER NOT NULL,
            |  externalId TEXT,
            |  "group" INTEGER NOT NULL,
            |  groupPriority INTEGER NOT NULL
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
            // Keeps callbacks with oldVersion <= afterVersion < newVersion, in ascending order.
            // Example: 1 to 6 with callbacks at 0, 3 and 6 keeps only 3.
            val migrateCallbacks = callbacks
            .filter { it.afterVersion >= oldVersion && it.afterVersion < newVersion }
            .sortedBy(AfterVersion::afterVersion)
            .iterator()

            // Each callback runs once the schema has been migrated past its version.
            var lastVersion = oldVersion

            while (migrateCallbacks.hasNext()) {
                val callback = migrateCallbacks.next()

                // Migrates from lastVersion to one past the callback's version before running the
                // callback. With the callback at 3 on a 1 to 6 upgrade, this is migrateInternal(1,
                // 4).
                NotificationItemsDatabaseImpl.Schema.migrateInternal(driver, lastVersion, callback.afterVersion + 1)

                callback.block(driver)

                lastVersion = callback.afterVersion + 1
            }

            // Finishes the range after the last callback. In the 1 to 6 example this is
            // migrateInternal(4, 6), and with no callbacks it is migrateInternal(1, 6).
            if (lastVersion < newVersion) {
                NotificationItemsDatabaseImpl.Schema.migrateInternal(driver, lastVersion, newVersion)
            }

            return QueryResult.Unit
        }

        private fun migrateInternal(
            driver: SqlDriver,
            oldVersion: Long,
            newVersion: Long,
        ): QueryResult.Value<Unit> {
            // Upgrades from 1 or below create the table and seed 11 rows, each with externalId
            // NULL and group and groupPriority -1. The later blocks require oldVersion 2 or more,
            // so a single 1 to 6 call runs this block alone.
            if (oldVersion <= 1 && newVersion > 1) {
                // IF NOT EXISTS lets this run when the table is already present, leaving the
                // existing layout and rows as they are.
                driver.execute(null, """
                |CREATE TABLE IF NOT EXISTS configurationItems (
                |  id INTEGER PRIMARY KEY AUTOINCREMENT,
                |  type INTEGER,
                |  subType INTEGER,
                |  externalId TEXT,
                |  "group" INTEGER NOT NULL,
                |  groupPriority INTEGER
                |)
                """.trimMargin(), 0)

                // No id is given, so AUTOINCREMENT numbers the seed rows in the order of these
                // statements.
                driver.execute(null, """
                |INSERT OR IGNORE INTO configurationItems (type, subType, externalId, "group", groupPriority)
                |VALUES (0, 1, NULL, -1, -1)
                """.trimMargin(), 0)

                driver.execute(null, """
                |INSERT OR IGNORE INTO configurationItems (type, subType, externalId, "group", groupPriority)
                |VALUES (1, 0, NULL, -1, -1)
                """.trimMargin(), 0)

                driver.execute(null, """
                |INSERT OR IGNORE INTO configurationItems (type, subType, externalId, "group", groupPriority)
                |VALUES (3, 1, NULL, -1, -1)
                """.trimMargin(), 0)

                driver.execute(null, """
                |INSERT OR IGNORE INTO configurationItems (type, subType, externalId, "group", groupPriority)
                |VALUES (5, 1, NULL, -1, -1)
                """.trimMargin(), 0)

                driver.execute(null, """
                |INSERT OR IGNORE INTO configurationItems (type, subType, externalId, "group", groupPriority)
                |VALUES (6, 1, NULL, -1, -1)
                """.trimMargin(), 0)

                driver.execute(null, """
                |INSERT OR IGNORE INTO configurationItems (type, subType, externalId, "group", groupPriority)
                |VALUES (7, 1, NULL, -1, -1)
                """.trimMargin(), 0)

                driver.execute(null, """
                |INSERT OR IGNORE INTO configurationItems (type, subType, externalId, "group", groupPriority)
                |VALUES (8, 2, NULL, -1, -1)
                """.trimMargin(), 0)

                driver.execute(null, """
                |INSERT OR IGNORE INTO configurationItems (type, subType, externalId, "group", groupPriority)
                |VALUES (9, 1, NULL, -1, -1)
                """.trimMargin(), 0)

                driver.execute(null, """
                |INSERT OR IGNORE INTO configurationItems (type, subType, externalId, "group", groupPriority)
                |VALUES (10, 1, NULL, -1, -1)
                """.trimMargin(), 0)

                driver.execute(null, """
                |INSERT OR IGNORE INTO configurationItems (type, subType, externalId, "group", groupPriority)
                |VALUES (11, 1, NULL, -1, -1)
                """.trimMargin(), 0)

                driver.execute(null, """
                |INSERT OR IGNORE INTO configurationItems (type, subType, externalId, "group", groupPriority)
                |VALUES (12, 1, NULL, -1, -1)
                """.trimMargin(), 0)
            }
            // The blocks are independent and cumulative: each runs when the upgrade range crosses
            // its version. Example: 3 to 6 runs the blocks for 3, 4 and 5, adding (10,1), (11,1)
            // and (12,1). The block for 1 already seeds (9,1) to (12,1), so these start at 2.
            if (oldVersion == 2L && newVersion > 2) {
                // Only an upgrade starting at exactly 2 adds (9,1). For example, 2 to 3 runs this
                // block and no other.
                driver.execute(null, """
                |INSERT OR IGNORE INTO configurationItems (type, subType, externalId, "group", groupPriority)
                |VALUES (9, 1, NULL, -1, -1)
                """.trimMargin(), 0)
            }
            if (oldVersion in 2L..3L && newVersion > 3) {
                driver.execute(null, """
                |INSERT OR IGNORE INTO configurationItems (type, subType, externalId, "group", groupPriority)
                |VALUES (10, 1, NULL, -1, -1)
                """.trimMargin(), 0)
            }
            if (oldVersion in 2L..4L && newVersion > 4) {
                driver.execute(null, """
                |INSERT OR IGNORE INTO configurationItems (type, subType, externalId, "group", groupPriority)
                |VALUES (11, 1, NULL, -1, -1)
                """.trimMargin(), 0)
            }
            if (oldVersion in 2L..5L && newVersion > 5) {
                driver.execute(null, """
                |INSERT OR IGNORE INTO configurationItems (type, subType, externalId, "group", groupPriority)
                |VALUES (12, 1, NULL, -1, -1)
                """.trimMargin(), 0)
            }

            // The same unit result is returned whatever ran, including when no block matched, as
            // for an upgrade from 6 upward.
            return QueryResult.Unit
        }
    }
}
