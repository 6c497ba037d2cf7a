/*
 * Binds WatchDatabase to a SQLDelight implementation over one SqlDriver, with four query objects.
 * Callers build it through the KClass extensions, passing one column Adapter per table.
 * newInstance forwards them all, and each query object receives only the adapters it is
 * constructed with. Schema is at version 1, so create builds every table on a new database and
 * migrate does nothing. Most tables keyed by time share a primary key of hdid and timestamp.
 */
package com.ixlanor.watch.database

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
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
import kotlin.reflect.KClass

/**
 * Lets callers reach the schema as WatchDatabase::class.getSchema() without naming the private
 * implementation.
 */
internal fun KClass<WatchDatabase>.getSchema(): SqlSchema<QueryResult.Value<Unit>> =
    WatchDatabaseImpl.Schema

/**
 * Arguments go to the constructor by position. Every adapter has its own type, so swapping two in
 * this list fails to compile rather than wiring the wrong table.
 */
internal fun KClass<WatchDatabase>.newInstance(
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
): WatchDatabase = WatchDatabaseImpl(driver, behaviourSlotAdapter, dbActivityDataAdapter,
    dbAppAdapter, dbAppPositionsAdapter, dbConfigAdapter, dbDebugAdapter,
    dbDeletedSessionsAdapter, dbDiagnosticsAdapter, dbElevationAdapter, dbExerciseAdapter,
    dbFileAdapter, dbFitnessIndexAdapter, dbFitnessIndexProcessedAdapter, dbGeoLookupCacheAdapter,
    dbGoalAdapter, dbHeartrateDataAdapter, dbIntervalAdapter, dbLocationDataAdapter,
    dbPowerAdapter, dbPreferencesAdapter, dbProfileAdapter, dbRestingHeartrateDataAdapter,
    dbSessionAdapter, dbSessionDataAdapter, dbSleepDataAdapter, dbSleepHistoryDataAdapter,
    dbSpeedCalibrationAdapter, dbStandAdapter, dbStressAdapter, dbWatchAdapter, dbWristAdapter,
    stravaPendingUploadsAdapter)

/**
 * The four query objects and the transacter share the one driver. Adapters of tables that none of
 * the queries here reads or writes are taken but not kept.
 */
private class WatchDatabaseImpl(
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
) : TransacterImpl(driver), WatchDatabase {
  // Gets the adapters for BehaviourSlot and DBWatch, two of the tables keyed by device_address.
  override val dBWatchQueries: DBWatchQueries = DBWatchQueries(driver, behaviourSlotAdapter,
      dbWatchAdapter)

  // Gets the adapters for DBFile and DBPreferences only.
  override val filesQueries: FilesQueries = FilesQueries(driver, dbFileAdapter,
      dbPreferencesAdapter)

  // Receives 22 adapters: every adapter from the fitness package except those of DBElevation and
  // DBFitnessIndexProcessed.
  override val fitnessQueries: FitnessQueries = FitnessQueries(driver, dbActivityDataAdapter,
      dbDebugAdapter, dbDeletedSessionsAdapter, dbDiagnosticsAdapter, dbExerciseAdapter,
      dbFitnessIndexAdapter, dbGoalAdapter, dbHeartrateDataAdapter, dbIntervalAdapter,
      dbLocationDataAdapter, dbPowerAdapter, dbProfileAdapter, dbRestingHeartrateDataAdapter,
      dbSessionAdapter, dbSessionDataAdapter, dbSleepDataAdapter, dbSleepHistoryDataAdapter,
      dbSpeedCalibrationAdapter, dbStandAdapter, dbStressAdapter, dbWristAdapter,
      stravaPendingUploadsAdapter)

  // The cache table's only adapter.
  override val geoLookupCacheQueries: GeoLookupCacheQueries = GeoLookupCacheQueries(driver,
      dbGeoLookupCacheAdapter)

  // create runs only for a new database. A change to any table here therefore reaches existing
  // files only through a higher version and matching steps in migrate.
  public object Schema : SqlSchema<QueryResult.Value<Unit>> {
    // No migration steps yet: every install starts at this version.
    override val version: Long
      get() = 1

    /**
     * Table names are the row class names. Time-series tables are keyed by watch and time: one
     * record per watch and time.
     */
    override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
      // Keyed by device_address and slot rather than by hdid. Each slot of each device holds one
      // behaviour, which may be NULL.
      driver.execute(null, """
      |CREATE TABLE BehaviourSlot (
      |  device_address TEXT NOT NULL,
      |  slot TEXT NOT NULL,
      |  behaviour TEXT,
      |  PRIMARY KEY (device_address, slot)
      |)
      """.trimMargin(), 0)
      // Every measure column is nullable, so a row may carry any subset of them.
      driver.execute(null, """
      |CREATE TABLE DBActivityData (
      |  hdid TEXT NOT NULL,
      |  timestamp INTEGER NOT NULL,
      |  activityClass INTEGER,
      |  walkSteps INTEGER,
      |  runSteps INTEGER,
      |  otherSteps INTEGER,
      |  cadence INTEGER,
      |  speed REAL,
      |  distance INTEGER,
      |  energyExpenditure INTEGER,
      |  PRIMARY KEY (hdid, timestamp)
      |)
      """.trimMargin(), 0)
      // One data_hash per appId.
      driver.execute(null, """
      |CREATE TABLE DBApp (
      |  appId INTEGER NOT NULL,
      |  data_hash INTEGER NOT NULL,
      |  PRIMARY KEY (appId)
      |)
      """.trimMargin(), 0)
      // Keyed by appId alone, so each app has one position. The schema does not stop two apps from
      // sharing a position value.
      driver.execute(null, """
      |CREATE TABLE DBAppPositions (
      |  appId INTEGER NOT NULL,
      |  position INTEGER NOT NULL,
      |  PRIMARY KEY (appId)
      |)
      """.trimMargin(), 0)
      // One data_hash per pair of identifier and command.
      driver.execute(null, """
      |CREATE TABLE DBConfig (
      |  identifier TEXT NOT NULL,
      |  command TEXT NOT NULL,
      |  data_hash INTEGER NOT NULL,
      |  PRIMARY KEY (identifier, command)
      |)
      """.trimMargin(), 0)
      // Declares no primary key, so any number of rows may share hdid and timestamp.
      driver.execute(null, """
      |CREATE TABLE DBDebug (
      |  hdid TEXT NOT NULL,
      |  timestamp INTEGER NOT NULL,
      |  data INTEGER NOT NULL,
      |  value TEXT NOT NULL
      |)
      """.trimMargin(), 0)
      // Uses the same (hdid, id) key shape as DBSession, so one row here matches one session key.
      driver.execute(null, """
      |CREATE TABLE DBDeletedSessions (
      |  hdid TEXT NOT NULL,
      |  id INTEGER NOT NULL,
      |  PRIMARY KEY (hdid, id)
      |)
      """.trimMargin(), 0)
      // "key" is quoted because KEY is an SQL keyword. Like DBDebug, this table has no primary
      // key.
      driver.execute(null, """
      |CREATE TABLE DBDiagnostics (
      |  hdid TEXT NOT NULL,
      |  timestamp INTEGER NOT NULL,
      |  "key" TEXT NOT NULL,
      |  value TEXT NOT NULL
      |)
      """.trimMargin(), 0)
      // All seven columns are NOT NULL, so a row needs a position and altitude as well as the
      // value.
      driver.execute(null, """
      |CREATE TABLE DBElevation (
      |  hdid TEXT NOT NULL,
      |  timestamp INTEGER NOT NULL,
      |  elevationGainEmpirical INTEGER NOT NULL,
      |  value REAL NOT NULL,
      |  latitude REAL NOT NULL,
      |  longitude REAL NOT NULL,
      |  altitude REAL NOT NULL,
      |  PRIMARY KEY (hdid, timestamp)
      |)
      """.trimMargin(), 0)
      // One exercise type per hdid and timestamp.
      driver.execute(null, """
      |CREATE TABLE DBExercise (
      |  hdid TEXT NOT NULL,
      |  timestamp INTEGER NOT NULL,
      |  type INTEGER NOT NULL,
      |  PRIMARY KEY (hdid, timestamp)
      |)
      """.trimMargin(), 0)
      // id is the sole key, and pathHash is the only nullable column.
      driver.execute(null, """
      |CREATE TABLE DBFile (
      |  id INTEGER NOT NULL,
      |  directory TEXT NOT NULL,
      |  name TEXT NOT NULL,
      |  hash TEXT NOT NULL,
      |  size INTEGER NOT NULL,
      |  pathHash TEXT,
      |  PRIMARY KEY (id)
      |)
      """.trimMargin(), 0)
      // "index" is quoted because INDEX is an SQL keyword.
      driver.execute(null, """
      |CREATE TABLE DBFitnessIndex (
      |  hdid TEXT NOT NULL,
      |  timestamp INTEGER NOT NULL,
      |  "index" REAL NOT NULL,
      |  PRIMARY KEY (hdid, timestamp)
      |)
      """.trimMargin(), 0)
      // Same key as DBFitnessIndex, but the processed value may be NULL.
      driver.execute(null, """
      |CREATE TABLE DBFitnessIndexProcessed (
      |  hdid TEXT NOT NULL,
      |  timestamp INTEGER NOT NULL,
      |  processed_fitness_index REAL,
      |  PRIMARY KEY (hdid, timestamp)
      |)
      """.trimMargin(), 0)
      // Keyed by a text id. Neither timestamp has a default, so every insert must supply both.
      driver.execute(null, """
      |CREATE TABLE DBGeoLookupCache (
      |  id TEXT NOT NULL,
      |  cached_value TEXT NOT NULL,
      |  last_access_ts INTEGER NOT NULL,
      |  last_update_ts INTEGER NOT NULL,
      |  PRIMARY KEY (id)
      |)
      """.trimMargin(), 0)
      // The key lists hdid before local_utc_offset, the reverse of the column order. There is one
      // goal set per hdid and offset.
      driver.execute(null, """
      |CREATE TABLE DBGoal (
      |  local_utc_offset INTEGER NOT NULL,
      |  hdid TEXT NOT NULL,
      |  step_goal INTEGER NOT NULL,
      |  inactivity_goal INTEGER NOT NULL,
      |  distance_goal INTEGER NOT NULL,
      |  PRIMARY KEY (hdid, local_utc_offset)
      |)
      """.trimMargin(), 0)
      // min_HRs and max_HRs are required, while min_HRv and avg_HR may be NULL.
      driver.execute(null, """
      |CREATE TABLE DBHeartrateData (
      |  hdid TEXT NOT NULL,
      |  timestamp INTEGER NOT NULL,
      |  min_HRs INTEGER NOT NULL,
      |  max_HRs INTEGER NOT NULL,
      |  min_HRv INTEGER,
      |  avg_HR INTEGER,
      |  PRIMARY KEY (hdid, timestamp)
      |)
      """.trimMargin(), 0)
      // No primary key. Each row holds a start and end absolute time next to its timestamp.
      driver.execute(null, """
      |CREATE TABLE DBInterval (
      |  hdid TEXT NOT NULL,
      |  timestamp INTEGER NOT NULL,
      |  start_absolute_time INTEGER NOT NULL,
      |  end_absolute_time INTEGER NOT NULL
      |)
      """.trimMargin(), 0)
      // Position, accuracy, altitude and lowInterestPoint are required, while distance and speed
      // may be NULL.
      driver.execute(null, """
      |CREATE TABLE DBLocationData (
      |  hdid TEXT NOT NULL,
      |  timestamp INTEGER NOT NULL,
      |  lat REAL NOT NULL,
      |  long REAL NOT NULL,
      |  hAccuracy REAL NOT NULL,
      |  altitude REAL NOT NULL,
      |  lowInterestPoint INTEGER NOT NULL,
      |  distanceInMeters REAL,
      |  speedInMeterPerSecond REAL,
      |  PRIMARY KEY (hdid, timestamp)
      |)
      """.trimMargin(), 0)
      // One integer value per hdid and timestamp.
      driver.execute(null, """
      |CREATE TABLE DBPower (
      |  hdid TEXT NOT NULL,
      |  timestamp INTEGER NOT NULL,
      |  value INTEGER NOT NULL,
      |  PRIMARY KEY (hdid, timestamp)
      |)
      """.trimMargin(), 0)
      // value may be NULL, so a stored NULL and a missing row are distinct states.
      driver.execute(null, """
      |CREATE TABLE DBPreferences (
      |  identifier TEXT NOT NULL,
      |  preferenceId INTEGER NOT NULL,
      |  value TEXT,
      |  PRIMARY KEY (identifier, preferenceId)
      |)
      """.trimMargin(), 0)
      // Keyed by timestamp alone, with no hdid column, so profile rows are not separated per hdid.
      // Every field except the key is nullable.
      driver.execute(null, """
      |CREATE TABLE DBProfile (
      |  timestamp INTEGER NOT NULL,
      |  height INTEGER,
      |  weight INTEGER,
      |  ts_of_birth INTEGER,
      |  gender INTEGER,
      |  measurement INTEGER,
      |  temperature INTEGER,
      |  bedtime_hour INTEGER,
      |  bedtime_min INTEGER,
      |  PRIMARY KEY (timestamp)
      |)
      """.trimMargin(), 0)
      // One heartRate per hdid and timestamp.
      driver.execute(null, """
      |CREATE TABLE DBRestingHeartrateData (
      |  hdid TEXT NOT NULL,
      |  timestamp INTEGER NOT NULL,
      |  heartRate INTEGER NOT NULL,
      |  PRIMARY KEY (hdid, timestamp)
      |)
      """.trimMargin(), 0)
      // Keyed by (hdid, id). Every column except score and intensity is required, uploaded and
      // uploadedAt included.
      driver.execute(null, """
      |CREATE TABLE DBSession (
      |  hdid TEXT NOT NULL,
      |  id INTEGER NOT NULL,
      |  startTime INTEGER NOT NULL,
      |  endTime INTEGER NOT NULL,
      |  updatedAt INTEGER NOT NULL,
      |  distance REAL NOT NULL,
      |  steps INTEGER NOT NULL,
      |  calories INTEGER NOT NULL,
      |  averageHeartRate INTEGER NOT NULL,
      |  maxHeartRate INTEGER NOT NULL,
      |  uploaded INTEGER NOT NULL,
      |  uploadedAt INTEGER NOT NULL,
      |  score REAL,
      |  intensity INTEGER,
      |  PRIMARY KEY (hdid, id)
      |)
      """.trimMargin(), 0)
      // type is part of the key, so one hdid and timestamp can hold a row for each type. updatedAt
      // is required.
      driver.execute(null, """
      |CREATE TABLE DBSessionData (
      |  hdid TEXT NOT NULL,
      |  timestamp INTEGER NOT NULL,
      |  type INTEGER NOT NULL,
      |  value INTEGER,
      |  isValid INTEGER,
      |  updatedAt INTEGER NOT NULL,
      |  PRIMARY KEY (hdid, timestamp, type)
      |)
      """.trimMargin(), 0)
      // One sleep value per hdid and timestamp.
      driver.execute(null, """
      |CREATE TABLE DBSleepData (
      |  hdid TEXT NOT NULL,
      |  timestamp INTEGER NOT NULL,
      |  value INTEGER NOT NULL,
      |  PRIMARY KEY (hdid, timestamp)
      |)
      """.trimMargin(), 0)
      // Keyed by hdid and startTime, as there is no timestamp column. uploadedAt and sleepType may
      // be NULL.
      driver.execute(null, """
      |CREATE TABLE DBSleepHistoryData (
      |  hdid TEXT NOT NULL,
      |  startTime INTEGER NOT NULL,
      |  endTime INTEGER NOT NULL,
      |  updatedAt INTEGER NOT NULL,
      |  syncedAt INTEGER NOT NULL,
      |  uploadedAt INTEGER,
      |  sleepType INTEGER,
      |  PRIMARY KEY (hdid, startTime)
      |)
      """.trimMargin(), 0)
      // One sensedStrides count per hdid and timestamp.
      driver.execute(null, """
      |CREATE TABLE DBSpeedCalibration (
      |  hdid TEXT NOT NULL,
      |  timestamp INTEGER NOT NULL,
      |  sensedStrides INTEGER NOT NULL,
      |  PRIMARY KEY (hdid, timestamp)
      |)
      """.trimMargin(), 0)
      // One integer value per hdid and timestamp.
      driver.execute(null, """
      |CREATE TABLE DBStand (
      |  hdid TEXT NOT NULL,
      |  timestamp INTEGER NOT NULL,
      |  value INTEGER NOT NULL,
      |  PRIMARY KEY (hdid, timestamp)
      |)
      """.trimMargin(), 0)
      // Same shape as DBStand.
      driver.execute(null, """
      |CREATE TABLE DBStress (
      |  hdid TEXT NOT NULL,
      |  timestamp INTEGER NOT NULL,
      |  value INTEGER NOT NULL,
      |  PRIMARY KEY (hdid, timestamp)
      |)
      """.trimMargin(), 0)
      // Keyed by device_address. is_current defaults to 0, and hdid may be NULL.
      driver.execute(null, """
      |CREATE TABLE DBWatch (
      |  device_address TEXT NOT NULL,
      |  name TEXT,
      |  hdid TEXT,
      |  is_current INTEGER NOT NULL DEFAULT 0,
      |  PRIMARY KEY (device_address)
      |)
      """.trimMargin(), 0)
      // No adapter is passed for this table. There is one row per pair of device_address and
      // file_id.
      driver.execute(null, """
      |CREATE TABLE DBWatchFileSynced (
      |  device_address TEXT NOT NULL,
      |  file_id INTEGER NOT NULL,
      |  PRIMARY KEY (device_address, file_id)
      |)
      """.trimMargin(), 0)
      // Same shape as DBStand and DBStress.
      driver.execute(null, """
      |CREATE TABLE DBWrist (
      |  hdid TEXT NOT NULL,
      |  timestamp INTEGER NOT NULL,
      |  value INTEGER NOT NULL,
      |  PRIMARY KEY (hdid, timestamp)
      |)
      """.trimMargin(), 0)
      // The key lists hdid before pendingId. failure_reason and retryCount are required on insert.
      driver.execute(null, """
      |CREATE TABLE StravaPendingUploads (
      |  pendingId INTEGER NOT NULL,
      |  hdid TEXT NOT NULL,
      |  failure_reason TEXT NOT NULL,
      |  retryCount INTEGER NOT NULL,
      |  PRIMARY KEY (hdid, pendingId)
      |)
      """.trimMargin(), 0)


      // Returns after all 33 CREATE TABLE statements have been issued.
      return QueryResult.Unit
    }

    // Ignores both versions and every callback, leaving the database untouched.
    override fun migrate(
      driver: SqlDriver,
      oldVersion: Long,
      newVersion: Long,
      vararg callbacks: AfterVersion,
    ): QueryResult.Value<Unit> = QueryResult.Unit
  }
}
