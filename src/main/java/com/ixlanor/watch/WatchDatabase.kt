/*
 * Declares the app's SQLDelight database as a Transacter that exposes four query groups. Its
 * companion object delegates to the getSchema and newInstance extensions on the interface's
 * KClass, so callers never name a concrete class. To build a database, a caller passes a SqlDriver
 * and one column adapter per table type, and the adapters reach newInstance in the same order.
 * Transactions come from Transacter, which is how WatchManager.connect inserts a watch and makes
 * it current as one step.
 */
package com.ixlanor.watch

import app.cash.sqldelight.Transacter
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import com.ixlanor.watch.database.getSchema
import com.ixlanor.watch.database.newInstance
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
import com.ixlanor.watch.fitness.FitnessQueries
import com.ixlanor.watch.fitness.StravaPendingUploads
import com.ixlanor.watch.storage.cache.DBGeoLookupCache
import com.ixlanor.watch.storage.cache.GeoLookupCacheQueries
import com.ixlanor.watch.storage.models.BehaviourSlot
import com.ixlanor.watch.storage.models.DBWatch
import com.ixlanor.watch.storage.models.DBWatchQueries
import com.ixlanor.watch.sync.DBApp
import com.ixlanor.watch.sync.DBAppPositions
import com.ixlanor.watch.sync.DBConfig
import com.ixlanor.watch.sync.DBFile
import com.ixlanor.watch.sync.DBPreferences
import com.ixlanor.watch.sync.FilesQueries

/**
 * The phone's own store: fitness history, the paired watches and their slots, the watch files and
 * preferences, and the geocoding cache. One query object per group of tables.
 */
public interface WatchDatabase : Transacter {
    /**
     * Holds the paired watches and the record of which one is current. WatchManager reads
     * getCurrentWatch once at start to choose its first watch, and falls back to dummyMacAddress
     * when no row exists. BehaviourSlots uses this group for the slots of the current watch.
     */
    public val dBWatchQueries: DBWatchQueries
    /**
     * Holds the preferences of each watch, keyed by the watch identifier. PreferenceProvider reads
     * through it. The feature flags treat a feature as enabled only when getPreference returns a
     * row for the current watch and that feature's preference id.
     */
    public val filesQueries: FilesQueries
    /**
     * Holds the tables whose row types are imported from the fitness package, from activity and
     * heart rate data through StravaPendingUploads.
     */
    public val fitnessQueries: FitnessQueries
    /**
     * Caches geocoding lookups, stored in the DBGeoLookupCache table.
     */
    public val geoLookupCacheQueries: GeoLookupCacheQueries

    /**
     * Each adapter parameter of invoke has its own nested Adapter type. Because of this, passing
     * an adapter in the wrong position fails to compile rather than misbehaving at run time.
     */
    public companion object {
        /**
         * Creates the tables on a new database; read again on every access.
         */
        public val Schema: SqlSchema<QueryResult.Value<Unit>>
            get() = WatchDatabase::class.getSchema()

        /**
         * Lets callers write WatchDatabase(driver, ...); the adapters go in alphabetical order of
         * their table type, as newInstance takes them.
         */
        public operator fun invoke(
            driver: SqlDriver,
            behaviourSlotAdapter: BehaviourSlot.Adapter,
            dbActivityDataAdapter: DBActivityData.Adapter,
            dbAppAdapter: DBApp.Adapter,
            dbAppPositionsAdapter: DBAppPositions.Adapter,
            dbConfigAdapter: DBConfig.Adapter,
            dbDebugAdapter: DBDebug.Adapter,
            dbDeletedSessionsAdapter: DBDeletedSessions.Adapter,
            dbDiagnosticsAdapter: DBDiagnostics.Adapter,
            dbElevationAdapter: DBElevation.Adapter,
            dbExerciseAdapter: DBExercise.Adapter,
            dbFileAdapter: DBFile.Adapter,
            dbFitnessIndexAdapter: DBFitnessIndex.Adapter,
            dbFitnessIndexProcessedAdapter: DBFitnessIndexProcessed.Adapter,
            dbGeoLookupCacheAdapter: DBGeoLookupCache.Adapter,
            dbGoalAdapter: DBGoal.Adapter,
            dbHeartrateDataAdapter: DBHeartrateData.Adapter,
            dbIntervalAdapter: DBInterval.Adapter,
            dbLocationDataAdapter: DBLocationData.Adapter,
            dbPowerAdapter: DBPower.Adapter,
            dbPreferencesAdapter: DBPreferences.Adapter,
            dbProfileAdapter: DBProfile.Adapter,
            dbRestingHeartrateDataAdapter: DBRestingHeartrateData.Adapter,
            dbSessionAdapter: DBSession.Adapter,
            dbSessionDataAdapter: DBSessionData.Adapter,
            dbSleepDataAdapter: DBSleepData.Adapter,
            dbSleepHistoryDataAdapter: DBSleepHistoryData.Adapter,
            dbSpeedCalibrationAdapter: DBSpeedCalibration.Adapter,
            dbStandAdapter: DBStand.Adapter,
            dbStressAdapter: DBStress.Adapter,
            dbWatchAdapter: DBWatch.Adapter,
            dbWristAdapter: DBWrist.Adapter,
            stravaPendingUploadsAdapter: StravaPendingUploads.Adapter,
        ): WatchDatabase = WatchDatabase::class.newInstance(
            driver,
            behaviourSlotAdapter,
            dbActivityDataAdapter,
            dbAppAdapter,
            dbAppPositionsAdapter,
            dbConfigAdapter,
            dbDebugAdapter,
            dbDeletedSessionsAdapter,
            dbDiagnosticsAdapter,
            dbElevationAdapter,
            dbExerciseAdapter,
            dbFileAdapter,
            dbFitnessIndexAdapter,
            dbFitnessIndexProcessedAdapter,
            dbGeoLookupCacheAdapter,
            dbGoalAdapter,
            dbHeartrateDataAdapter,
            dbIntervalAdapter,
            dbLocationDataAdapter,
            dbPowerAdapter,
            dbPreferencesAdapter,
            dbProfileAdapter,
            dbRestingHeartrateDataAdapter,
            dbSessionAdapter,
            dbSessionDataAdapter,
            dbSleepDataAdapter,
            dbSleepHistoryDataAdapter,
            dbSpeedCalibrationAdapter,
            dbStandAdapter,
            dbStressAdapter,
            dbWatchAdapter,
            dbWristAdapter,
            stravaPendingUploadsAdapter,
        )
    }
}
