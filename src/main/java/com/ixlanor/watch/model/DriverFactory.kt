/*
 * Declares four methods that each return a SqlDriver, letting implementations supply separate
 * drivers.
 */
package com.ixlanor.watch.model

import app.cash.sqldelight.db.SqlDriver

interface DriverFactory {
    fun createDriver(): SqlDriver
    fun createAlarmsDriver(): SqlDriver
    fun createNotificationDriver(): SqlDriver
    fun createNotificationItemsDriver(): SqlDriver
}
