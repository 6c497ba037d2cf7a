package com.ixlanor.watch.model

import android.content.Context
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import com.ixlanor.watch.AlarmDatabase
import com.ixlanor.watch.NotificationDatabase
import com.ixlanor.watch.NotificationItemsDatabase
import com.ixlanor.watch.WatchDatabase

/**
 * Each store is a database file in the app's databases folder. The driver creates the tables on
 * first open and migrates an older file to its schema's version.
 */
public class AndroidDriverFactory(private val context: Context) : DriverFactory {
    override fun createDriver(): SqlDriver =
        AndroidSqliteDriver(WatchDatabase.Schema, context, "watch_database")

    override fun createAlarmsDriver(): SqlDriver =
        AndroidSqliteDriver(AlarmDatabase.Schema, context, "alarms.db")

    override fun createNotificationDriver(): SqlDriver =
        AndroidSqliteDriver(NotificationDatabase.Schema, context, "notifications.db")

    override fun createNotificationItemsDriver(): SqlDriver =
        AndroidSqliteDriver(NotificationItemsDatabase.Schema, context, "notification_items.db")
}
