/*
 * Builds the WatchDatabase on the main driver, handing the generated constructor one adapter
 * object per table with custom-typed columns. Four shared adapters cover the column kinds: watch
 * ids, Ints, Floats and Instants, plus an enum adapter for behaviour slots. The adapters only
 * translate values between Kotlin types and SQLite storage; the driver from createDriver owns the
 * file and its schema. Since every argument is positional, the order of tables and of each
 * adapter's parameters must match the generated code exactly.
 */
package com.ixlanor.watch.model

import app.cash.sqldelight.ColumnAdapter
import app.cash.sqldelight.EnumColumnAdapter
import app.cash.sqldelight.adapter.primitive.FloatColumnAdapter
import app.cash.sqldelight.adapter.primitive.IntColumnAdapter
import com.ixlanor.watch.WatchDatabase
import com.ixlanor.watch.fitness.DBActivityData
import com.ixlanor.watch.fitness.DBDebug
import com.ixlanor.watch.fitness.DBDeletedSessions
import com.ixlanor.watch.fitness.DBDiagnostics
import com.ixlanor.watch.fitness.DBElevation
import com.ixlanor.watch.fitness.DBExercise
import com.ixlanor.watch.fitness.DBFitnessIndex
import com.ixlanor.watch.fitness.DBFitnessIndexProcessed
import com.ixlanor.watch.fitness.DBGoal
import com.ixlanor.watch.fitness.DBHeartrateData
import com.ixlanor.watch.fitness.DBInterval
import com.ixlanor.watch.fitness.DBLocationData
import com.ixlanor.watch.fitness.DBPower
import com.ixlanor.watch.fitness.DBProfile
import com.ixlanor.watch.fitness.DBRestingHeartrateData
import com.ixlanor.watch.fitness.DBSession
import com.ixlanor.watch.fitness.DBSessionData
import com.ixlanor.watch.fitness.DBSleepData
import com.ixlanor.watch.fitness.DBSleepHistoryData
import com.ixlanor.watch.fitness.DBSpeedCalibration
import com.ixlanor.watch.fitness.DBStand
import com.ixlanor.watch.fitness.DBStress
import com.ixlanor.watch.fitness.DBWrist
import com.ixlanor.watch.fitness.StravaPendingUploads
import com.ixlanor.watch.storage.cache.DBGeoLookupCache
import com.ixlanor.watch.storage.models.BehaviourSlot
import com.ixlanor.watch.storage.models.DBWatch
import com.ixlanor.watch.sync.DBApp
import com.ixlanor.watch.sync.DBAppPositions
import com.ixlanor.watch.sync.DBConfig
import com.ixlanor.watch.sync.DBFile
import com.ixlanor.watch.sync.DBPreferences
import kotlinx.datetime.Instant

/**
 * The phone's store on the main driver of [driverFactory], with the column adapters of its tables: Ints kept as
 * SQLite integers, Floats as reals, slots by name, instants as epoch milliseconds, and watch ids in the versioned
 * form (an id without it gets the version prefix).
 */
public fun createWatchDatabase(driverFactory: DriverFactory): WatchDatabase {
    // The lambda builds a HistoryDeviceId from a bare string by putting HistoryDeviceId.VERSION
    // and a hyphen in front of it: "abc" becomes VERSION followed by "-abc". The same instance
    // serves every table with a watch-id column.
    val hdid = HistoryDeviceIdColumnAdapter { HistoryDeviceId("${HistoryDeviceId.VERSION}-$it") }
    // Kotlin Int columns are stored as SQLite INTEGER, which SQLDelight reads as Long.
    val int = IntColumnAdapter
    // Float columns are stored as SQLite REAL.
    val float = FloatColumnAdapter
    // Instants are kept as epoch milliseconds, so any finer precision is dropped on write: an
    // instant 1.5 ms after the epoch is stored as 1.
    val instant = object : ColumnAdapter<Instant, Long> {
        override fun decode(databaseValue: Long) = Instant.fromEpochMilliseconds(databaseValue)
        override fun encode(value: Instant) = value.toEpochMilliseconds()
    }
    // Tables are listed sorted by name, in the constructor's parameter order. Each Adapter's
    // arguments follow that table's custom-typed columns in order, so changing a column's type
    // means editing the matching call. EnumColumnAdapter stores BehaviourSlot by constant name, so
    // renaming a constant leaves older rows unreadable.
    return WatchDatabase(
        driverFactory.createDriver(),
        BehaviourSlot.Adapter(EnumColumnAdapter()),
        DBActivityData.Adapter(hdid, int, int, int, int, int, float, int, int),
        DBApp.Adapter(int),
        DBAppPositions.Adapter(int),
        DBConfig.Adapter(int),
        DBDebug.Adapter(hdid, int),
        DBDeletedSessions.Adapter(hdid),
        DBDiagnostics.Adapter(hdid),
        DBElevation.Adapter(hdid, int),
        DBExercise.Adapter(hdid, int),
        DBFile.Adapter(int),
        DBFitnessIndex.Adapter(hdid, float),
        DBFitnessIndexProcessed.Adapter(hdid, float),
        DBGeoLookupCache.Adapter(instant, instant),
        DBGoal.Adapter(hdid, int, int, int),
        DBHeartrateData.Adapter(hdid, int, int, int, int),
        DBInterval.Adapter(hdid),
        DBLocationData.Adapter(hdid, float, float, float),
        DBPower.Adapter(hdid, int),
        DBPreferences.Adapter(int),
        DBProfile.Adapter(int, int, int, int, int, int, int),
        DBRestingHeartrateData.Adapter(hdid, int),
        DBSession.Adapter(hdid, int, int, int, int, float, int),
        DBSessionData.Adapter(hdid, int, int),
        DBSleepData.Adapter(hdid, int),
        DBSleepHistoryData.Adapter(hdid, int),
        DBSpeedCalibration.Adapter(hdid, int),
        DBStand.Adapter(hdid, int),
        DBStress.Adapter(hdid, int),
        DBWatch.Adapter(hdid),
        DBWrist.Adapter(hdid, int),
        StravaPendingUploads.Adapter(hdid),
    )
}
