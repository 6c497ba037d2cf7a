package com.ixlanor.watch.fitness

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import com.ixlanor.watch.model.HistoryDeviceId

/**
 * Time windows are half open: a row counts when startTs <= timestamp < endTs. Callers shift their
 * periods for post-calculated data first, since the watch stamps a record at the end of the
 * stretch it covers. For the same reason a record stamped exactly at local midnight belongs to the
 * day before when rows are grouped per day.
 *
 * The steps of an activity record are its walk, run and other steps together; a missing column
 * counts as 0.
 */
public class FitnessQueries(
  driver: SqlDriver,
  private val DBActivityDataAdapter: DBActivityData.Adapter,
  private val DBLocationDataAdapter: DBLocationData.Adapter,
  private val DBProfileAdapter: DBProfile.Adapter,
  private val DBSleepDataAdapter: DBSleepData.Adapter,
) : TransacterImpl(driver) {
  /**
   * 0 when no record lies in the window.
   */
  public fun getSumSteps(startTs: Long, endTs: Long): Query<Long> = GetSumStepsQuery(startTs,
      endTs) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * One row per local day that has records, oldest first.
   */
  public fun <T : Any> getStepsPerDay(
    startTs: Long,
    endTs: Long,
    mapper: (timestamp: Long, steps: Long?) -> T,
  ): Query<T> = GetStepsPerDayQuery(startTs, endTs) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)
    )
  }

  public fun getStepsPerDay(startTs: Long, endTs: Long): Query<GetStepsPerDay> =
      getStepsPerDay(startTs, endTs) { timestamp, steps ->
    GetStepsPerDay(
      timestamp,
      steps
    )
  }

  public fun <T : Any> getExercisePerDay(
    startTs: Long,
    endTs: Long,
    mapper: (timestamp: Long, exercise_minutes: Long?) -> T,
  ): Query<T> = GetExercisePerDayQuery(startTs, endTs) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)
    )
  }

  public fun getExercisePerDay(startTs: Long, endTs: Long): Query<GetExercisePerDay> =
      getExercisePerDay(startTs, endTs) { timestamp, exercise_minutes ->
    GetExercisePerDay(
      timestamp,
      exercise_minutes
    )
  }

  public fun <T : Any> getStandPerDay(
    startTs: Long,
    endTs: Long,
    mapper: (timestamp: Long, stands: Long?) -> T,
  ): Query<T> = GetStandPerDayQuery(startTs, endTs) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)
    )
  }

  public fun getStandPerDay(startTs: Long, endTs: Long): Query<GetStandPerDay> =
      getStandPerDay(startTs, endTs) { timestamp, stands ->
    GetStandPerDay(
      timestamp,
      stands
    )
  }

  /**
   * The mean of the per-day sums of each local month; days without records are not counted.
   */
  public fun <T : Any> getAvgExercisePerMonth(
    startTs: Long,
    endTs: Long,
    mapper: (timestamp: Long, avg_exercise_minutes: Double?) -> T,
  ): Query<T> = GetAvgExercisePerMonthQuery(startTs, endTs) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getDouble(1)
    )
  }

  public fun getAvgExercisePerMonth(startTs: Long, endTs: Long): Query<GetAvgExercisePerMonth> =
      getAvgExercisePerMonth(startTs, endTs) { timestamp, avg_exercise_minutes ->
    GetAvgExercisePerMonth(
      timestamp,
      avg_exercise_minutes
    )
  }

  /**
   * The mean of the per-day stand sums of each local month; days without records are not counted.
   */
  public fun <T : Any> getAvgStandPerMonth(
    startTs: Long,
    endTs: Long,
    mapper: (timestamp: Long, avg_stands: Double?) -> T,
  ): Query<T> = GetAvgStandPerMonthQuery(startTs, endTs) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getDouble(1)
    )
  }

  public fun getAvgStandPerMonth(startTs: Long, endTs: Long): Query<GetAvgStandPerMonth> =
      getAvgStandPerMonth(startTs, endTs) { timestamp, avg_stands ->
    GetAvgStandPerMonth(
      timestamp,
      avg_stands
    )
  }

  /**
   * The newest activity record of any watch.
   */
  public fun <T : Any> getLastActivityData(mapper: (
    hdid: HistoryDeviceId,
    timestamp: Long,
    activityClass: Int?,
    walkSteps: Int?,
    runSteps: Int?,
    otherSteps: Int?,
    cadence: Int?,
    speed: Float?,
    distance: Int?,
    energyExpenditure: Int?,
  ) -> T): Query<T> = Query(-784_964_529, arrayOf("DBActivityData"), driver, "Fitness.sq",
      "getLastActivityData", """
  |SELECT DBActivityData.hdid, DBActivityData.timestamp, DBActivityData.activityClass, DBActivityData.walkSteps, DBActivityData.runSteps, DBActivityData.otherSteps, DBActivityData.cadence, DBActivityData.speed, DBActivityData.distance, DBActivityData.energyExpenditure FROM DBActivityData
  |ORDER BY timestamp DESC
  |LIMIT 1
  """.trimMargin()) { cursor ->
    mapper(
      DBActivityDataAdapter.hdidAdapter.decode(cursor.getString(0)!!),
      cursor.getLong(1)!!,
      cursor.getLong(2)?.let { DBActivityDataAdapter.activityClassAdapter.decode(it) },
      cursor.getLong(3)?.let { DBActivityDataAdapter.walkStepsAdapter.decode(it) },
      cursor.getLong(4)?.let { DBActivityDataAdapter.runStepsAdapter.decode(it) },
      cursor.getLong(5)?.let { DBActivityDataAdapter.otherStepsAdapter.decode(it) },
      cursor.getLong(6)?.let { DBActivityDataAdapter.cadenceAdapter.decode(it) },
      cursor.getDouble(7)?.let { DBActivityDataAdapter.speedAdapter.decode(it) },
      cursor.getLong(8)?.let { DBActivityDataAdapter.distanceAdapter.decode(it) },
      cursor.getLong(9)?.let { DBActivityDataAdapter.energyExpenditureAdapter.decode(it) }
    )
  }

  public fun getLastActivityData(): Query<DBActivityData> =
      getLastActivityData(LastActivityDataQuery)

  /**
   * The timestamp of the newest activity record of this watch; no row when it has none.
   */
  public fun getLatestTimestamp(hdid: HistoryDeviceId): Query<Long> = GetLatestTimestampQuery(hdid)
      { cursor ->
    cursor.getLong(0)!!
  }

  public fun <T : Any> getProfilesInInterval(
    startTs: Long,
    endTs: Long,
    mapper: (
      timestamp: Long,
      height: Int?,
      weight: Int?,
      ts_of_birth: Long?,
      gender: Int?,
      measurement: Int?,
      temperature: Int?,
      bedtime_hour: Int?,
      bedtime_min: Int?,
    ) -> T,
  ): Query<T> = GetProfilesInIntervalQuery(startTs, endTs) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)?.let { DBProfileAdapter.heightAdapter.decode(it) },
      cursor.getLong(2)?.let { DBProfileAdapter.weightAdapter.decode(it) },
      cursor.getLong(3),
      cursor.getLong(4)?.let { DBProfileAdapter.genderAdapter.decode(it) },
      cursor.getLong(5)?.let { DBProfileAdapter.measurementAdapter.decode(it) },
      cursor.getLong(6)?.let { DBProfileAdapter.temperatureAdapter.decode(it) },
      cursor.getLong(7)?.let { DBProfileAdapter.bedtime_hourAdapter.decode(it) },
      cursor.getLong(8)?.let { DBProfileAdapter.bedtime_minAdapter.decode(it) }
    )
  }

  public fun getProfilesInInterval(startTs: Long, endTs: Long): Query<DBProfile> =
      getProfilesInInterval(startTs, endTs) { timestamp, height, weight, ts_of_birth, gender,
      measurement, temperature, bedtime_hour, bedtime_min ->
    DBProfile(
      timestamp,
      height,
      weight,
      ts_of_birth,
      gender,
      measurement,
      temperature,
      bedtime_hour,
      bedtime_min
    )
  }

  /**
   * Newest first, only the fixes that are not low-interest points, from timestamp on.
   */
  public fun <T : Any> getLastLocationDataByIdentifier(
    hdid: HistoryDeviceId,
    timestamp: Long,
    limit: Long,
    mapper: (
      hdid_: HistoryDeviceId,
      timestamp: Long,
      lat: Double,
      long: Double,
      hAccuracy: Float,
      altitude: Double,
      lowInterestPoint: Boolean,
      distanceInMeters: Float?,
      speedInMeterPerSecond: Float?,
    ) -> T,
  ): Query<T> = GetLastLocationDataByIdentifierQuery(hdid, timestamp, limit) { cursor ->
    mapLocationData(cursor, mapper)
  }

  public fun getLastLocationDataByIdentifier(
    hdid: HistoryDeviceId,
    timestamp: Long,
    limit: Long,
  ): Query<DBLocationData> = getLastLocationDataByIdentifier(hdid, timestamp, limit,
      LastLocationDataByIdentifierQuery)

  /**
   * As getLastLocationDataByIdentifier, low-interest points included.
   */
  public fun <T : Any> getLastRawLocationDataByIdentifier(
    hdid: HistoryDeviceId,
    timestamp: Long,
    limit: Long,
    mapper: (
      hdid_: HistoryDeviceId,
      timestamp: Long,
      lat: Double,
      long: Double,
      hAccuracy: Float,
      altitude: Double,
      lowInterestPoint: Boolean,
      distanceInMeters: Float?,
      speedInMeterPerSecond: Float?,
    ) -> T,
  ): Query<T> = GetLastRawLocationDataByIdentifierQuery(hdid, timestamp, limit) { cursor ->
    mapLocationData(cursor, mapper)
  }

  public fun getLastRawLocationDataByIdentifier(
    hdid: HistoryDeviceId,
    timestamp: Long,
    limit: Long,
  ): Query<DBLocationData> = getLastRawLocationDataByIdentifier(hdid, timestamp, limit,
      LastRawLocationDataByIdentifierQuery)

  /**
   * The sleep states of one watch in the window, oldest first.
   */
  public fun <T : Any> getSleepDataByIdentifier(
    hdid: HistoryDeviceId,
    startTs: Long,
    endTs: Long,
    mapper: (
      hdid_: HistoryDeviceId,
      timestamp: Long,
      value_: Int,
    ) -> T,
  ): Query<T> = GetSleepDataByIdentifierQuery(hdid, startTs, endTs) { cursor ->
    mapper(
      DBSleepDataAdapter.hdidAdapter.decode(cursor.getString(0)!!),
      cursor.getLong(1)!!,
      DBSleepDataAdapter.value_Adapter.decode(cursor.getLong(2)!!)
    )
  }

  public fun getSleepDataByIdentifier(
    hdid: HistoryDeviceId,
    startTs: Long,
    endTs: Long,
  ): Query<DBSleepData> = getSleepDataByIdentifier(hdid, startTs, endTs,
      FitnessQueriesGetSleepDataByIdentifierMapper)

  /**
   * A profile stored again at the same timestamp replaces the earlier one.
   */
  public fun insertProfile(
    timestamp: Long,
    height: Int?,
    weight: Int?,
    ts_of_birth: Long?,
    gender: Int?,
    measurement: Int?,
    temperature: Int?,
    bedtime_hour: Int?,
    bedtime_min: Int?,
  ) {
    driver.execute(1_094_368_250, """
        |INSERT OR REPLACE INTO DBProfile (timestamp, height, weight, ts_of_birth, gender, measurement, temperature, bedtime_hour, bedtime_min)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 9) {
          bindLong(0, timestamp)
          bindLong(1, height?.let { DBProfileAdapter.heightAdapter.encode(it) })
          bindLong(2, weight?.let { DBProfileAdapter.weightAdapter.encode(it) })
          bindLong(3, ts_of_birth)
          bindLong(4, gender?.let { DBProfileAdapter.genderAdapter.encode(it) })
          bindLong(5, measurement?.let { DBProfileAdapter.measurementAdapter.encode(it) })
          bindLong(6, temperature?.let { DBProfileAdapter.temperatureAdapter.encode(it) })
          bindLong(7, bedtime_hour?.let { DBProfileAdapter.bedtime_hourAdapter.encode(it) })
          bindLong(8, bedtime_min?.let { DBProfileAdapter.bedtime_minAdapter.encode(it) })
        }
    notifyQueries(1_094_368_250) { emit ->
      emit("DBProfile")
    }
  }

  private fun <T : Any> mapLocationData(cursor: SqlCursor, mapper: (
    HistoryDeviceId,
    Long,
    Double,
    Double,
    Float,
    Double,
    Boolean,
    Float?,
    Float?,
  ) -> T): T = mapper(
    DBLocationDataAdapter.hdidAdapter.decode(cursor.getString(0)!!),
    cursor.getLong(1)!!,
    cursor.getDouble(2)!!,
    cursor.getDouble(3)!!,
    DBLocationDataAdapter.hAccuracyAdapter.decode(cursor.getDouble(4)!!),
    cursor.getDouble(5)!!,
    cursor.getBoolean(6)!!,
    cursor.getDouble(7)?.let { DBLocationDataAdapter.distanceInMetersAdapter.decode(it) },
    cursor.getDouble(8)?.let { DBLocationDataAdapter.speedInMeterPerSecondAdapter.decode(it) }
  )

  public inner class GetSumStepsQuery<out T : Any>(
    public val startTs: Long,
    public val endTs: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DBActivityData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DBActivityData", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(442_700_508, """
    |SELECT COALESCE(SUM(COALESCE(walkSteps, 0) + COALESCE(runSteps, 0) + COALESCE(otherSteps, 0)), 0)
    |FROM DBActivityData
    |WHERE timestamp >= ? AND timestamp < ?
    """.trimMargin(), mapper, 2) {
      bindLong(0, startTs)
      bindLong(1, endTs)
    }

    override fun toString(): String = "Fitness.sq:getSumSteps"
  }

  public inner class GetStepsPerDayQuery<out T : Any>(
    public val startTs: Long,
    public val endTs: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DBActivityData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DBActivityData", listener = listener)
    }

    // (timestamp - 1) puts a record stamped at midnight on the day it closes.
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-2_079_428_602, """
    |SELECT MIN(timestamp) AS timestamp,
    |       SUM(COALESCE(walkSteps, 0) + COALESCE(runSteps, 0) + COALESCE(otherSteps, 0)) AS steps
    |FROM DBActivityData
    |WHERE timestamp >= ? AND timestamp < ?
    |GROUP BY date((timestamp - 1) / 1000, 'unixepoch', 'localtime')
    |ORDER BY timestamp
    """.trimMargin(), mapper, 2) {
      bindLong(0, startTs)
      bindLong(1, endTs)
    }

    override fun toString(): String = "Fitness.sq:getStepsPerDay"
  }

  public inner class GetExercisePerDayQuery<out T : Any>(
    public val startTs: Long,
    public val endTs: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DBExercise", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DBExercise", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1_597_660_279, """
    |SELECT MIN(timestamp) AS timestamp, SUM(type) AS exercise_minutes
    |FROM DBExercise
    |WHERE timestamp >= ? AND timestamp < ?
    |GROUP BY date((timestamp - 1) / 1000, 'unixepoch', 'localtime')
    |ORDER BY timestamp
    """.trimMargin(), mapper, 2) {
      bindLong(0, startTs)
      bindLong(1, endTs)
    }

    override fun toString(): String = "Fitness.sq:getExercisePerDay"
  }

  public inner class GetStandPerDayQuery<out T : Any>(
    public val startTs: Long,
    public val endTs: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DBStand", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DBStand", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1_237_115_253, """
    |SELECT MIN(timestamp) AS timestamp, SUM(value) AS stands
    |FROM DBStand
    |WHERE timestamp >= ? AND timestamp < ?
    |GROUP BY date((timestamp - 1) / 1000, 'unixepoch', 'localtime')
    |ORDER BY timestamp
    """.trimMargin(), mapper, 2) {
      bindLong(0, startTs)
      bindLong(1, endTs)
    }

    override fun toString(): String = "Fitness.sq:getStandPerDay"
  }

  public inner class GetAvgExercisePerMonthQuery<out T : Any>(
    public val startTs: Long,
    public val endTs: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DBExercise", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DBExercise", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-67_447_539, """
    |SELECT MIN(timestamp) AS timestamp, AVG(exercise_minutes) AS avg_exercise_minutes
    |FROM (
    |    SELECT MIN(timestamp) AS timestamp, SUM(type) AS exercise_minutes
    |    FROM DBExercise
    |    WHERE timestamp >= ? AND timestamp < ?
    |    GROUP BY date((timestamp - 1) / 1000, 'unixepoch', 'localtime')
    |)
    |GROUP BY strftime('%Y-%m', (timestamp - 1) / 1000, 'unixepoch', 'localtime')
    |ORDER BY timestamp
    """.trimMargin(), mapper, 2) {
      bindLong(0, startTs)
      bindLong(1, endTs)
    }

    override fun toString(): String = "Fitness.sq:getAvgExercisePerMonth"
  }

  public inner class GetAvgStandPerMonthQuery<out T : Any>(
    public val startTs: Long,
    public val endTs: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DBStand", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DBStand", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1_536_397_593, """
    |SELECT MIN(timestamp) AS timestamp, AVG(stands) AS avg_stands
    |FROM (
    |    SELECT MIN(timestamp) AS timestamp, SUM(value) AS stands
    |    FROM DBStand
    |    WHERE timestamp >= ? AND timestamp < ?
    |    GROUP BY date((timestamp - 1) / 1000, 'unixepoch', 'localtime')
    |)
    |GROUP BY strftime('%Y-%m', (timestamp - 1) / 1000, 'unixepoch', 'localtime')
    |ORDER BY timestamp
    """.trimMargin(), mapper, 2) {
      bindLong(0, startTs)
      bindLong(1, endTs)
    }

    override fun toString(): String = "Fitness.sq:getAvgStandPerMonth"
  }

  public inner class GetLatestTimestampQuery<out T : Any>(
    public val hdid: HistoryDeviceId,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DBActivityData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DBActivityData", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1_095_572_977, """
    |SELECT timestamp FROM DBActivityData
    |WHERE hdid = ?
    |ORDER BY timestamp DESC
    |LIMIT 1
    """.trimMargin(), mapper, 1) {
      bindString(0, DBActivityDataAdapter.hdidAdapter.encode(hdid))
    }

    override fun toString(): String = "Fitness.sq:getLatestTimestamp"
  }

  public inner class GetProfilesInIntervalQuery<out T : Any>(
    public val startTs: Long,
    public val endTs: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DBProfile", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DBProfile", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-216_648_748, """
    |SELECT DBProfile.timestamp, DBProfile.height, DBProfile.weight, DBProfile.ts_of_birth, DBProfile.gender, DBProfile.measurement, DBProfile.temperature, DBProfile.bedtime_hour, DBProfile.bedtime_min FROM DBProfile
    |WHERE timestamp >= ? AND timestamp < ?
    |ORDER BY timestamp
    """.trimMargin(), mapper, 2) {
      bindLong(0, startTs)
      bindLong(1, endTs)
    }

    override fun toString(): String = "Fitness.sq:getProfilesInInterval"
  }

  public inner class GetLastLocationDataByIdentifierQuery<out T : Any>(
    public val hdid: HistoryDeviceId,
    public val timestamp: Long,
    public val limit: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DBLocationData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DBLocationData", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-926_896_395, """
    |SELECT DBLocationData.hdid, DBLocationData.timestamp, DBLocationData.lat, DBLocationData.long, DBLocationData.hAccuracy, DBLocationData.altitude, DBLocationData.lowInterestPoint, DBLocationData.distanceInMeters, DBLocationData.speedInMeterPerSecond FROM DBLocationData
    |WHERE hdid = ? AND timestamp >= ? AND lowInterestPoint = 0
    |ORDER BY timestamp DESC
    |LIMIT ?
    """.trimMargin(), mapper, 3) {
      bindString(0, DBLocationDataAdapter.hdidAdapter.encode(hdid))
      bindLong(1, timestamp)
      bindLong(2, limit)
    }

    override fun toString(): String = "Fitness.sq:getLastLocationDataByIdentifier"
  }

  public inner class GetLastRawLocationDataByIdentifierQuery<out T : Any>(
    public val hdid: HistoryDeviceId,
    public val timestamp: Long,
    public val limit: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DBLocationData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DBLocationData", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-664_031_343, """
    |SELECT DBLocationData.hdid, DBLocationData.timestamp, DBLocationData.lat, DBLocationData.long, DBLocationData.hAccuracy, DBLocationData.altitude, DBLocationData.lowInterestPoint, DBLocationData.distanceInMeters, DBLocationData.speedInMeterPerSecond FROM DBLocationData
    |WHERE hdid = ? AND timestamp >= ?
    |ORDER BY timestamp DESC
    |LIMIT ?
    """.trimMargin(), mapper, 3) {
      bindString(0, DBLocationDataAdapter.hdidAdapter.encode(hdid))
      bindLong(1, timestamp)
      bindLong(2, limit)
    }

    override fun toString(): String = "Fitness.sq:getLastRawLocationDataByIdentifier"
  }

  public inner class GetSleepDataByIdentifierQuery<out T : Any>(
    public val hdid: HistoryDeviceId,
    public val startTs: Long,
    public val endTs: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DBSleepData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DBSleepData", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(720_658_145, """
    |SELECT DBSleepData.hdid, DBSleepData.timestamp, DBSleepData.value FROM DBSleepData
    |WHERE hdid = ? AND timestamp >= ? AND timestamp < ?
    |ORDER BY timestamp
    """.trimMargin(), mapper, 3) {
      bindString(0, DBSleepDataAdapter.hdidAdapter.encode(hdid))
      bindLong(1, startTs)
      bindLong(2, endTs)
    }

    override fun toString(): String = "Fitness.sq:getSleepDataByIdentifier"
  }
}
