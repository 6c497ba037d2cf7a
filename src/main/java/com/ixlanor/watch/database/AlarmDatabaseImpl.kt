package com.ixlanor.watch.database

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import com.ixlanor.watch.AlarmDatabase
import kotlin.reflect.KClass

/**
 * Reached as AlarmDatabase::class.getSchema(); the implementation stays private to this file.
 */
internal fun KClass<AlarmDatabase>.getSchema(): SqlSchema<QueryResult.Value<Unit>> =
    AlarmDatabaseImpl.Schema

private class AlarmDatabaseImpl(
    driver: SqlDriver,
) : TransacterImpl(driver), AlarmDatabase {
    public object Schema : SqlSchema<QueryResult.Value<Unit>> {
        override val version: Long
            get() = 1

        // No alarm query exists yet, so there is no table to create.
        override fun create(driver: SqlDriver): QueryResult.Value<Unit> = QueryResult.Unit

        override fun migrate(
            driver: SqlDriver,
            oldVersion: Long,
            newVersion: Long,
            vararg callbacks: AfterVersion,
        ): QueryResult.Value<Unit> = QueryResult.Unit
    }
}
