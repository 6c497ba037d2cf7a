/*
 * Supplies SqlDriver instances backed by fresh in-memory SQLite databases with their schemas
 * already created, so DriverFactory users need no files on disk.
 */
package com.ixlanor.watch.model

import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.driver.jdbc.sqlite.JdbcSqliteDriver

import com.ixlanor.watch.AlarmDatabase
import com.ixlanor.watch.NotificationDatabase
import com.ixlanor.watch.NotificationItemsDatabase
import com.ixlanor.watch.WatchDatabase

public class TestDriverFactory : DriverFactory {
    override fun createAlarmsDriver(): SqlDriver {
        // Each call opens a separate in-memory database, so drivers share no data and the contents
        // are lost once the driver closes.
        val driver = JdbcSqliteDriver(JdbcSqliteDriver.IN_MEMORY)
        // The schema is created before returning because a new in-memory database starts without
        // tables.
        AlarmDatabase.Schema.create(driver = driver)
        return driver
    }

    override fun createDriver(): SqlDriver {
        val driver = JdbcSqliteDriver(JdbcSqliteDriver.IN_MEMORY)
        WatchDatabase.Schema.create(driver = driver)
        return driver
    }

    override fun createNotificationDriver(): SqlDriver {
        val driver = JdbcSqliteDriver(JdbcSqliteDriver.IN_MEMORY)
        NotificationDatabase.Schema.create(driver = driver)
        return driver
    }

    override fun createNotificationItemsDriver(): SqlDriver {
        val driver = JdbcSqliteDriver(JdbcSqliteDriver.IN_MEMORY)
        NotificationItemsDatabase.Schema.create(driver = driver)
        return driver
    }
}
