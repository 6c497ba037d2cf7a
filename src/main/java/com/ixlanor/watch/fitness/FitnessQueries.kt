/*
 * Reads and writes the app's fitness tables in SQLite through a SQLDelight SqlDriver. Each read
 * builds a Query that runs its SQL only when executed and adds listeners on the tables it reads,
 * so an observer is told to rerun it when one of those tables changes. Each write runs one
 * statement, binding values through the per-table column adapters, and then calls notifyQueries
 * with the table it touched; that call is what wakes the listeners, and inside a transaction the
 * notice waits for the commit. Most reads come in two forms: a generic method taking a mapper over
 * the raw columns, and a shorter overload that returns the table's row type. The private map
 * helpers hold the column decoding that several reads share, so every SELECT feeding one of them
 * must list its columns in the helper's order.
 */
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
  private val DBDebugAdapter: DBDebug.Adapter,
  private val DBDeletedSessionsAdapter: DBDeletedSessions.Adapter,
  private val DBDiagnosticsAdapter: DBDiagnostics.Adapter,
  private val DBExerciseAdapter: DBExercise.Adapter,
  private val DBFitnessIndexAdapter: DBFitnessIndex.Adapter,
  private val DBGoalAdapter: DBGoal.Adapter,
  private val DBHeartrateDataAdapter: DBHeartrateData.Adapter,
  private val DBIntervalAdapter: DBInterval.Adapter,
  private val DBLocationDataAdapter: DBLocationData.Adapter,
  private val DBPowerAdapter: DBPower.Adapter,
  private val DBProfileAdapter: DBProfile.Adapter,
  private val DBRestingHeartrateDataAdapter: DBRestingHeartrateData.Adapter,
  private val DBSessionAdapter: DBSession.Adapter,
  private val DBSessionDataAdapter: DBSessionData.Adapter,
  private val DBSleepDataAdapter: DBSleepData.Adapter,
  private val DBSleepHistoryDataAdapter: DBSleepHistoryData.Adapter,
  private val DBSpeedCalibrationAdapter: DBSpeedCalibration.Adapter,
  private val DBStandAdapter: DBStand.Adapter,
  private val DBStressAdapter: DBStress.Adapter,
  private val DBWristAdapter: DBWrist.Adapter,
  private val StravaPendingUploadsAdapter: StravaPendingUploads.Adapter,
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

  /**
   * Wraps each day row in GetStepsPerDay. The timestamp is the day's first record, not the day's
   * midnight, so a caller that needs the calendar day must derive it with the same local-time rule
   * the query groups by. Each group holds at least one record, and every step column is coalesced,
   * so steps comes back as a number even though it is typed as nullable.
   */
  public fun getStepsPerDay(startTs: Long, endTs: Long): Query<GetStepsPerDay> =
      getStepsPerDay(startTs, endTs) { timestamp, steps ->
    GetStepsPerDay(
      timestamp,
      steps
    )
  }

  /**
   * Returns one row per local day that has DBExercise rows: the day's first timestamp and the sum
   * of its type column, as exercise_minutes. The day is found from timestamp - 1, so a row stamped
   * at local midnight counts for the day before. A day without rows gives no row at all, not a
   * zero.
   */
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

  /**
   * Wraps each day row in GetExercisePerDay and keeps the nullable sum exactly as the query
   * returns it.
   */
  public fun getExercisePerDay(startTs: Long, endTs: Long): Query<GetExercisePerDay> =
      getExercisePerDay(startTs, endTs) { timestamp, exercise_minutes ->
    GetExercisePerDay(
      timestamp,
      exercise_minutes
    )
  }

  /**
   * Returns one row per local day that has DBStand rows: the first timestamp and the sum of value,
   * as stands. It groups with the same midnight rule as the step and exercise days. Over one
   * window, the three series therefore put a record stamped at midnight on the same day.
   */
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

  /**
   * Wraps each day row in GetStandPerDay, keeping the day's first timestamp rather than its start.
   */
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

  /**
   * Wraps each month row in GetAvgExercisePerMonth. avg_exercise_minutes is a Double because SQL
   * AVG returns a real even for whole-number sums; days of 30 and 45 minutes give 37.5.
   */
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

  /**
   * Wraps each month row in GetAvgStandPerMonth; a month whose days sum to 6, 9 and 12 stands
   * gives 9.0.
   */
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

  /**
   * The row-type form, decoded through LastActivityDataQuery. On an empty DBActivityData there is
   * no row, so executeAsOne fails, while executeAsOneOrNull gives null.
   */
  public fun getLastActivityData(): Query<DBActivityData> =
      getLastActivityData(LastActivityDataQuery)

  /**
   * The timestamp of the newest activity record of this watch; no row when it has none.
   */
  public fun getLatestTimestamp(hdid: HistoryDeviceId): Query<Long> = GetLatestTimestampQuery(hdid)
      { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Returns every profile stored in the half-open window, oldest first, with each column decoded
   * through the DBProfile adapters. ts_of_birth is read raw with no adapter, the same way
   * insertProfile binds it.
   */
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

  /**
   * Rebuilds each row as DBProfile, passing the nine columns in the order the SELECT lists them.
   */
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

  /**
   * The row-type form, built through LastLocationDataByIdentifierQuery. limit caps the count, and
   * since SQLite treats a negative LIMIT as no limit, -1 returns every matching fix.
   */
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

  /**
   * The row-type form, built through LastRawLocationDataByIdentifierQuery; it takes the same
   * arguments, and the SQL drops only the lowInterestPoint filter.
   */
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

  /**
   * The row-type form, built through FitnessQueriesGetSleepDataByIdentifierMapper. value_ is
   * decoded with a non-null read, so a stored sleep row with a NULL value would make the mapper
   * throw.
   */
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
    // Uses INSERT OR REPLACE: when the new row clashes with a stored row on a unique key, SQLite
    // deletes the stored row before it inserts, so nothing of the old row survives. Every column
    // is given here, nulls included.
    driver.execute(1_094_368_250, """
        |INSERT OR REPLACE INTO DBProfile (timestamp, height, weight, ts_of_birth, gender, measurement, temperature, bedtime_hour, bedtime_min)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 9) {
          // The bind indexes follow the column list, from 0 for timestamp to 8 for bedtime_min. A
          // null Kotlin value binds SQL NULL and skips its adapter.
          bindLong(0, timestamp)
          bindLong(1, height?.let { DBProfileAdapter.heightAdapter.encode(it) })
          bindLong(2, weight?.let { DBProfileAdapter.weightAdapter.encode(it) })
          // ts_of_birth is bound as given, with no adapter, to match how getProfileAt and
          // getProfilesInInterval read column 3.
          bindLong(3, ts_of_birth)
          bindLong(4, gender?.let { DBProfileAdapter.genderAdapter.encode(it) })
          bindLong(5, measurement?.let { DBProfileAdapter.measurementAdapter.encode(it) })
          bindLong(6, temperature?.let { DBProfileAdapter.temperatureAdapter.encode(it) })
          bindLong(7, bedtime_hour?.let { DBProfileAdapter.bedtime_hourAdapter.encode(it) })
          bindLong(8, bedtime_min?.let { DBProfileAdapter.bedtime_minAdapter.encode(it) })
        }
    // Tells every query listening on DBProfile, such as getProfileAt and getProfilesInInterval, to
    // run again.
    notifyQueries(1_094_368_250) { emit ->
      emit("DBProfile")
    }
  }

  /**
   * The oldest activity record of any watch.
   */
  public fun <T : Any> getFirstActivityData(mapper: (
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
  ) -> T): Query<T> = Query(578_033_272, arrayOf("DBActivityData"), driver, "Fitness.sq",
      "getFirstActivityData", """
  |SELECT DBActivityData.hdid, DBActivityData.timestamp, DBActivityData.activityClass, DBActivityData.walkSteps, DBActivityData.runSteps, DBActivityData.otherSteps, DBActivityData.cadence, DBActivityData.speed, DBActivityData.distance, DBActivityData.energyExpenditure FROM DBActivityData
  |ORDER BY timestamp
  |LIMIT 1
  """.trimMargin()) { cursor ->
    mapActivityData(cursor, mapper)
  }

  /**
   * The row-type form, built through FirstActivityDataQuery. Like getLastActivityData, it gives no
   * row on an empty table.
   */
  public fun getFirstActivityData(): Query<DBActivityData> = getFirstActivityData(FirstActivityDataQuery)

  /**
   * The activity records of every watch in the window, oldest first.
   */
  public fun <T : Any> getActivityData(
    startTs: Long,
    endTs: Long,
    mapper: (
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
    ) -> T,
  ): Query<T> = GetActivityDataQuery(startTs, endTs) { cursor ->
    mapActivityData(cursor, mapper)
  }

  /**
   * Passes the DBActivityData constructor as the mapper, so the ten decoded columns land in its
   * parameters in SELECT order.
   */
  public fun getActivityData(
    startTs: Long,
    endTs: Long,
  ): Query<DBActivityData> = getActivityData(startTs, endTs, ::DBActivityData)

  /**
   * The activity records of one watch in the window, oldest first.
   */
  public fun <T : Any> getActivityDataByIdentifier(
    hdid: HistoryDeviceId,
    startTs: Long,
    endTs: Long,
    mapper: (
      hdid_: HistoryDeviceId,
      timestamp: Long,
      activityClass: Int?,
      walkSteps: Int?,
      runSteps: Int?,
      otherSteps: Int?,
      cadence: Int?,
      speed: Float?,
      distance: Int?,
      energyExpenditure: Int?,
    ) -> T,
  ): Query<T> = GetActivityDataByIdentifierQuery(hdid, startTs, endTs) { cursor ->
    mapActivityData(cursor, mapper)
  }

  /**
   * Passes the DBActivityData constructor, as getActivityData does, but the SQL keeps only this
   * watch's records.
   */
  public fun getActivityDataByIdentifier(
    hdid: HistoryDeviceId,
    startTs: Long,
    endTs: Long,
  ): Query<DBActivityData> = getActivityDataByIdentifier(hdid, startTs, endTs, ::DBActivityData)

  /**
   * The heart-rate records of one watch in the window, oldest first.
   */
  public fun <T : Any> getHeartrateDataByIdentifier(
    hdid: HistoryDeviceId,
    startTs: Long,
    endTs: Long,
    mapper: (
      hdid_: HistoryDeviceId,
      timestamp: Long,
      min_HRs: Int,
      max_HRs: Int,
      min_HRv: Int?,
      avg_HR: Int?,
    ) -> T,
  ): Query<T> = GetHeartrateDataByIdentifierQuery(hdid, startTs, endTs) { cursor ->
    mapper(
      DBHeartrateDataAdapter.hdidAdapter.decode(cursor.getString(0)!!),
      cursor.getLong(1)!!,
      DBHeartrateDataAdapter.min_HRsAdapter.decode(cursor.getLong(2)!!),
      DBHeartrateDataAdapter.max_HRsAdapter.decode(cursor.getLong(3)!!),
      cursor.getLong(4)?.let { DBHeartrateDataAdapter.min_HRvAdapter.decode(it) },
      cursor.getLong(5)?.let { DBHeartrateDataAdapter.avg_HRAdapter.decode(it) }
    )
  }

  /**
   * The row-type form, built through HeartrateDataByIdentifierQuery. min_HRs and max_HRs are
   * decoded with non-null reads, while min_HRv and avg_HR may come back null.
   */
  public fun getHeartrateDataByIdentifier(
    hdid: HistoryDeviceId,
    startTs: Long,
    endTs: Long,
  ): Query<DBHeartrateData> = getHeartrateDataByIdentifier(hdid, startTs, endTs, HeartrateDataByIdentifierQuery)

  /**
   * The fixes of one watch's workouts in the window, oldest first, low-interest points included.
   */
  public fun <T : Any> getLocationDataByIdentifier(
    hdid: HistoryDeviceId,
    startTs: Long,
    endTs: Long,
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
  ): Query<T> = GetLocationDataByIdentifierQuery(hdid, startTs, endTs) { cursor ->
    mapLocationData(cursor, mapper)
  }

  /**
   * The row-type form, built through LocationsDataForSessionQuery. Unlike
   * getLastLocationDataByIdentifier, this window has an end and is read oldest first, with no
   * count limit.
   */
  public fun getLocationDataByIdentifier(
    hdid: HistoryDeviceId,
    startTs: Long,
    endTs: Long,
  ): Query<DBLocationData> = getLocationDataByIdentifier(hdid, startTs, endTs, LocationsDataForSessionQuery)

  /**
   * One row per slot of length interval from startTs that has records of this watch: the highest and lowest reading and the mean reading.
   */
  public fun <T : Any> getHeartrateIntervaled(
    hdid: HistoryDeviceId,
    startTs: Long,
    interval: Long,
    endTs: Long,
    mapper: (
      interval_index: Long,
      max: Int?,
      min: Int?,
      avg: Double?,
    ) -> T,
  ): Query<T> = GetHeartrateIntervaledQuery(hdid, startTs, interval, endTs) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)?.toInt(),
      cursor.getLong(2)?.toInt(),
      cursor.getDouble(3)
    )
  }

  /**
   * The row-type form. Slots with no heart-rate row are left out: over a day cut into 24 one-hour
   * slots, readings in only 3 of them give 3 rows, and each row's interval_index tells where it
   * belongs.
   */
  public fun getHeartrateIntervaled(
    hdid: HistoryDeviceId,
    startTs: Long,
    interval: Long,
    endTs: Long,
  ): Query<GetHeartrateIntervaled> = getHeartrateIntervaled(hdid, startTs, interval, endTs, ::GetHeartrateIntervaled)

  /**
   * One row per slot of length interval from startTs that has activity records: the energy spent in it.
   */
  public fun <T : Any> getSumCaloriesIntervaled(
    startTs: Long,
    interval: Long,
    endTs: Long,
    mapper: (
      interval_index: Long,
      calories: Long?,
    ) -> T,
  ): Query<T> = GetSumCaloriesIntervaledQuery(startTs, interval, endTs) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)
    )
  }

  /**
   * The row-type form. Slots without activity records are left out, and a slot whose records all
   * lack energyExpenditure gives calories null, because SQL SUM over only NULLs is NULL.
   */
  public fun getSumCaloriesIntervaled(
    startTs: Long,
    interval: Long,
    endTs: Long,
  ): Query<GetSumCaloriesIntervaled> = getSumCaloriesIntervaled(startTs, interval, endTs, ::GetSumCaloriesIntervaled)

  /**
   * The mean of the per-day step sums of each local month; days without records are not counted.
   */
  public fun <T : Any> getAvgStepsPerMonth(
    startTs: Long,
    endTs: Long,
    mapper: (
      timestamp: Long,
      avg_steps: Double?,
    ) -> T,
  ): Query<T> = GetAvgStepsPerMonthQuery(startTs, endTs) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getDouble(1)
    )
  }

  /**
   * Wraps each month row in GetAvgStepsPerMonth; the timestamp is the month's first record within
   * the window.
   */
  public fun getAvgStepsPerMonth(
    startTs: Long,
    endTs: Long,
  ): Query<GetAvgStepsPerMonth> = getAvgStepsPerMonth(startTs, endTs, ::GetAvgStepsPerMonth)

  /**
   * The mean of the per-day step sums, one row per group of days that format (a strftime format such as %Y-%m) gives the same text; days without records are not counted.
   */
  public fun <T : Any> getAverageSteps(
    format: String,
    startTs: Long,
    endTs: Long,
    mapper: (
      avg_steps: Double?,
    ) -> T,
  ): Query<T> = GetAverageStepsQuery(format, startTs, endTs) { cursor ->
    mapper(
      cursor.getDouble(0)
    )
  }

  /**
   * The row-type form. Each GetAverageSteps holds only the mean, so a caller matches rows to
   * groups by their order, oldest group first.
   */
  public fun getAverageSteps(
    format: String,
    startTs: Long,
    endTs: Long,
  ): Query<GetAverageSteps> = getAverageSteps(format, startTs, endTs, ::GetAverageSteps)

  /**
   * The session events of one watch, oldest first.
   */
  public fun <T : Any> getSessionData(
    hdid: HistoryDeviceId,
    mapper: (
      hdid_: HistoryDeviceId,
      timestamp: Long,
      type: Int,
      value_: Int?,
      isValid: Boolean?,
      updatedAt: Long,
    ) -> T,
  ): Query<T> = GetSessionDataQuery(hdid) { cursor ->
    mapper(
      DBSessionDataAdapter.hdidAdapter.decode(cursor.getString(0)!!),
      cursor.getLong(1)!!,
      DBSessionDataAdapter.typeAdapter.decode(cursor.getLong(2)!!),
      cursor.getLong(3)?.let { DBSessionDataAdapter.value_Adapter.decode(it) },
      cursor.getBoolean(4),
      cursor.getLong(5)!!
    )
  }

  /**
   * The row-type form, built through FitnessQueriesGetSessionDataMapper. It returns every session
   * event of the watch, since this query has no time window.
   */
  public fun getSessionData(
    hdid: HistoryDeviceId,
  ): Query<DBSessionData> = getSessionData(hdid, FitnessQueriesGetSessionDataMapper)

  /**
   * The session of this watch with this id; no row when there is none.
   */
  public fun <T : Any> getSession(
    hdid: HistoryDeviceId,
    id: Long,
    mapper: (
      hdid: HistoryDeviceId,
      id: Long,
      startTime: Long,
      endTime: Long,
      updatedAt: Long,
      distance: Double,
      steps: Int,
      calories: Int,
      averageHeartRate: Int,
      maxHeartRate: Int,
      uploaded: Boolean,
      uploadedAt: Long,
      score: Float?,
      intensity: Int?,
    ) -> T,
  ): Query<T> = GetSessionQuery(hdid, id) { cursor ->
    mapSession(cursor, mapper)
  }

  /**
   * The row-type form, built through FitnessQueriesGetSessionMapper; executeAsOneOrNull gives null
   * when the session is missing.
   */
  public fun getSession(
    hdid: HistoryDeviceId,
    id: Long,
  ): Query<DBSession> = getSession(hdid, id, FitnessQueriesGetSessionMapper)

  /**
   * The session of any watch that started at startTime; no row when there is none.
   */
  public fun <T : Any> getSessionByStartTime(
    startTime: Long,
    mapper: (
      hdid: HistoryDeviceId,
      id: Long,
      startTime: Long,
      endTime: Long,
      updatedAt: Long,
      distance: Double,
      steps: Int,
      calories: Int,
      averageHeartRate: Int,
      maxHeartRate: Int,
      uploaded: Boolean,
      uploadedAt: Long,
      score: Float?,
      intensity: Int?,
    ) -> T,
  ): Query<T> = GetSessionByStartTimeQuery(startTime) { cursor ->
    mapSession(cursor, mapper)
  }

  /**
   * The row-type form, built through the same FitnessQueriesGetSessionMapper as getSession. No
   * hdid is given, so the match may belong to any watch.
   */
  public fun getSessionByStartTime(
    startTime: Long,
  ): Query<DBSession> = getSessionByStartTime(startTime, FitnessQueriesGetSessionMapper)

  /**
   * The sessions of every watch that wait for another upload try, with their pending rows, oldest
   * first.
   */
  public fun <T : Any> getSessionsWithPendingUpload(mapper: (
    hdid: HistoryDeviceId,
    id: Long,
    startTime: Long,
    endTime: Long,
    updatedAt: Long,
    distance: Double,
    steps: Int,
    calories: Int,
    averageHeartRate: Int,
    maxHeartRate: Int,
    uploaded: Boolean,
    uploadedAt: Long,
    score: Float?,
    intensity: Int?,
    pendingId: Long,
    hdid_: HistoryDeviceId,
    failure_reason: String,
    retryCount: Long,
  ) -> T): Query<T> = Query(-1_216_384_120, arrayOf("DBSession", "StravaPendingUploads"), driver,
      "Fitness.sq", "getSessionsWithPendingUpload", """
  |SELECT DBSession.hdid, DBSession.id, DBSession.startTime, DBSession.endTime, DBSession.updatedAt, DBSession.distance, DBSession.steps, DBSession.calories, DBSession.averageHeartRate, DBSession.maxHeartRate, DBSession.uploaded, DBSession.uploadedAt, DBSession.score, DBSession.intensity, StravaPendingUploads.pendingId, StravaPendingUploads.hdid, StravaPendingUploads.failure_reason, StravaPendingUploads.retryCount FROM DBSession
  |JOIN StravaPendingUploads ON StravaPendingUploads.hdid = DBSession.hdid AND StravaPendingUploads.pendingId = DBSession.id
  |ORDER BY DBSession.startTime
  """.trimMargin()) { cursor ->
    mapSession(cursor) { hdid, id, startTime, endTime, updatedAt, distance, steps, calories, averageHeartRate, maxHeartRate, uploaded, uploadedAt, score, intensity ->
      mapper(hdid, id, startTime, endTime, updatedAt, distance, steps, calories, averageHeartRate,
          maxHeartRate, uploaded, uploadedAt, score, intensity, cursor.getLong(14)!!,
          StravaPendingUploadsAdapter.hdidAdapter.decode(cursor.getString(15)!!),
          cursor.getString(16)!!, cursor.getLong(17)!!)
    }
  }

  /**
   * The row-type form, built through FitnessQueriesGetSessionsWithPendingUploadMapper. It reruns
   * when either DBSession or the pending-upload table changes, because the Query watches both.
   */
  public fun getSessionsWithPendingUpload(): Query<GetSessionsWithPendingUpload> =
      getSessionsWithPendingUpload(FitnessQueriesGetSessionsWithPendingUploadMapper)

  /**
   * The resting heart rates one watch computed in the window, oldest first.
   */
  public fun <T : Any> getRestingHeartrateData(
    hdid: HistoryDeviceId,
    startTs: Long,
    endTs: Long,
    mapper: (
      hdid: HistoryDeviceId,
      timestamp: Long,
      heartRate: Int,
    ) -> T,
  ): Query<T> = GetRestingHeartrateDataQuery(hdid, startTs, endTs) { cursor ->
    mapper(
      DBRestingHeartrateDataAdapter.hdidAdapter.decode(cursor.getString(0)!!),
      cursor.getLong(1)!!,
      DBRestingHeartrateDataAdapter.heartRateAdapter.decode(cursor.getLong(2)!!)
    )
  }

  /**
   * The row-type form, built through FitnessQueriesGetRestingHeartrateDataMapper.
   */
  public fun getRestingHeartrateData(
    hdid: HistoryDeviceId,
    startTs: Long,
    endTs: Long,
  ): Query<DBRestingHeartrateData> = getRestingHeartrateData(hdid, startTs, endTs,
      FitnessQueriesGetRestingHeartrateDataMapper)

  /**
   * How many sessions are stored, of every watch.
   */
  public fun countSessions(): Query<Long> = Query(-1_880_296_586, arrayOf("DBSession"), driver, "Fitness.sq",
      "countSessions", """
  |SELECT COUNT(*) FROM DBSession
  """.trimMargin()) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * 1 when the user deleted the session of this watch with this id, else 0.
   */
  public fun countDeletedSession(
    hdid: HistoryDeviceId,
    id: Long,
  ): Query<Long> = CountDeletedSessionQuery(hdid, id) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * The active stretches of the session that started at timestamp, in order.
   */
  public fun <T : Any> getIntervalsForSession(
    hdid: HistoryDeviceId,
    timestamp: Long,
    mapper: (
      hdid_: HistoryDeviceId,
      timestamp: Long,
      start_absolute_time: Long,
      end_absolute_time: Long,
    ) -> T,
  ): Query<T> = GetIntervalsForSessionQuery(hdid, timestamp) { cursor ->
    mapper(
      DBIntervalAdapter.hdidAdapter.decode(cursor.getString(0)!!),
      cursor.getLong(1)!!,
      cursor.getLong(2)!!,
      cursor.getLong(3)!!
    )
  }

  /**
   * The row-type form, built through IntervalsForSessionQuery. The session is named by hdid plus
   * timestamp, and the same pair is what deleteIntervals removes.
   */
  public fun getIntervalsForSession(
    hdid: HistoryDeviceId,
    timestamp: Long,
  ): Query<DBInterval> = getIntervalsForSession(hdid, timestamp, IntervalsForSessionQuery)

  /**
   * The goals of this watch set last at or before timestamp; no row when none were set.
   */
  public fun <T : Any> getGoalForTimestamp(
    hdid: HistoryDeviceId,
    timestamp: Long,
    mapper: (
      local_utc_offset: Long,
      hdid_: HistoryDeviceId,
      step_goal: Int,
      inactivity_goal: Int,
      distance_goal: Int,
    ) -> T,
  ): Query<T> = GetGoalForTimestampQuery(hdid, timestamp) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      DBGoalAdapter.hdidAdapter.decode(cursor.getString(1)!!),
      DBGoalAdapter.step_goalAdapter.decode(cursor.getLong(2)!!),
      DBGoalAdapter.inactivity_goalAdapter.decode(cursor.getLong(3)!!),
      DBGoalAdapter.distance_goalAdapter.decode(cursor.getLong(4)!!)
    )
  }

  /**
   * The row-type form, built through GoalForTimestampQuery; executeAsOneOrNull gives null when the
   * watch has no goal at or before timestamp.
   */
  public fun getGoalForTimestamp(
    hdid: HistoryDeviceId,
    timestamp: Long,
  ): Query<DBGoal> = getGoalForTimestamp(hdid, timestamp, GoalForTimestampQuery)

  /**
   * The profile in force at timestamp: the one set last at or before it; no row when none was.
   */
  public fun <T : Any> getProfileAt(
    timestamp: Long,
    mapper: (
      timestamp_: Long,
      height: Int?,
      weight: Int?,
      ts_of_birth: Long?,
      gender: Int?,
      measurement: Int?,
      temperature: Int?,
      bedtime_hour: Int?,
      bedtime_min: Int?,
    ) -> T,
  ): Query<T> = GetProfileAtQuery(timestamp) { cursor ->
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

  /**
   * Passes the DBProfile constructor as the mapper. The column order matches
   * getProfilesInInterval, so both forms build the same row type.
   */
  public fun getProfileAt(
    timestamp: Long,
  ): Query<DBProfile> = getProfileAt(timestamp, ::DBProfile)

  /**
   * The inserts of a history sync: a record read again from the watch replaces the stored one.
   */
  public fun insertActivityData(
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
  ) {
    // INSERT OR REPLACE lets a sync write a record again without a key conflict. The replacing row
    // carries all ten columns, so a value the new read lacks is stored as NULL even if the old row
    // had it.
    driver.execute(-1_719_225_599, """
        |INSERT OR REPLACE INTO DBActivityData (hdid, timestamp, activityClass, walkSteps, runSteps, otherSteps, cadence, speed, distance, energyExpenditure)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 10) {
          // hdid is stored in the adapter's string form. The reads decode that same form, and the
          // WHERE hdid = ? filters compare against it.
          bindString(0, DBActivityDataAdapter.hdidAdapter.encode(hdid))
          bindLong(1, timestamp)
          bindLong(2, activityClass?.let { DBActivityDataAdapter.activityClassAdapter.encode(it) })
          bindLong(3, walkSteps?.let { DBActivityDataAdapter.walkStepsAdapter.encode(it) })
          bindLong(4, runSteps?.let { DBActivityDataAdapter.runStepsAdapter.encode(it) })
          bindLong(5, otherSteps?.let { DBActivityDataAdapter.otherStepsAdapter.encode(it) })
          bindLong(6, cadence?.let { DBActivityDataAdapter.cadenceAdapter.encode(it) })
          // speed goes through bindDouble: its adapter turns the Float into the Double that SQLite
          // stores, and mapActivityData turns it back.
          bindDouble(7, speed?.let { DBActivityDataAdapter.speedAdapter.encode(it) })
          bindLong(8, distance?.let { DBActivityDataAdapter.distanceAdapter.encode(it) })
          bindLong(9, energyExpenditure?.let { DBActivityDataAdapter.energyExpenditureAdapter.encode(it) })
        }
    // Wakes every query listening on DBActivityData: the step sums, the day and month groupings,
    // the calorie slots and the activity reads. Outside a transaction each inserted record sends
    // its own notice; inside transaction { } the listeners hear once, at commit.
    notifyQueries(-1_719_225_599) { emit ->
      emit("DBActivityData")
    }
  }

  /**
   * A record's low reading (or its reading) goes in min_HRs, its high reading (or its reading) in
   * max_HRs, its reading in avg_HR and the reading's confidence in min_HRv.
   */
  public fun insertHeartrateData(
    hdid: HistoryDeviceId,
    timestamp: Long,
    min_HRs: Int,
    max_HRs: Int,
    min_HRv: Int?,
    avg_HR: Int?,
  ) {
    // min_HRs and max_HRs bind through their adapters as non-null values. min_HRv and avg_HR may
    // be null and then bind SQL NULL, which AVG in getHeartrateIntervaled skips.
    driver.execute(-1_213_935_997, """
        |INSERT OR REPLACE INTO DBHeartrateData (hdid, timestamp, min_HRs, max_HRs, min_HRv, avg_HR)
        |VALUES (?, ?, ?, ?, ?, ?)
        """.trimMargin(), 6) {
          bindString(0, DBHeartrateDataAdapter.hdidAdapter.encode(hdid))
          bindLong(1, timestamp)
          bindLong(2, DBHeartrateDataAdapter.min_HRsAdapter.encode(min_HRs))
          bindLong(3, DBHeartrateDataAdapter.max_HRsAdapter.encode(max_HRs))
          bindLong(4, min_HRv?.let { DBHeartrateDataAdapter.min_HRvAdapter.encode(it) })
          bindLong(5, avg_HR?.let { DBHeartrateDataAdapter.avg_HRAdapter.encode(it) })
        }
    // Reruns getHeartrateDataByIdentifier and getHeartrateIntervaled for their observers.
    notifyQueries(-1_213_935_997) { emit ->
      emit("DBHeartrateData")
    }
  }

  /**
   * Stores one resting heart rate of this watch at timestamp; getRestingHeartrateData reads these
   * back oldest first.
   */
  public fun insertRestingHeartrateData(
    hdid: HistoryDeviceId,
    timestamp: Long,
    heartRate: Int,
  ) {
    // As with the other inserts, a clash with a stored row on a unique key replaces that row
    // whole.
    driver.execute(-570_217_647, """
        |INSERT OR REPLACE INTO DBRestingHeartrateData (hdid, timestamp, heartRate)
        |VALUES (?, ?, ?)
        """.trimMargin(), 3) {
          bindString(0, DBRestingHeartrateDataAdapter.hdidAdapter.encode(hdid))
          bindLong(1, timestamp)
          bindLong(2, DBRestingHeartrateDataAdapter.heartRateAdapter.encode(heartRate))
        }
    // Wakes getRestingHeartrateData listeners.
    notifyQueries(-570_217_647) { emit ->
      emit("DBRestingHeartrateData")
    }
  }

  /**
   * Stores one sleep-state value of this watch at timestamp; getSleepDataByIdentifier returns
   * these in time order for a window.
   */
  public fun insertSleepData(
    hdid: HistoryDeviceId,
    timestamp: Long,
    value_: Int,
  ) {
    // The Kotlin parameter is value_ but the column is value. The reads name it value_ again, so
    // the two spellings refer to the same column.
    driver.execute(978_088_935, """
        |INSERT OR REPLACE INTO DBSleepData (hdid, timestamp, value)
        |VALUES (?, ?, ?)
        """.trimMargin(), 3) {
          bindString(0, DBSleepDataAdapter.hdidAdapter.encode(hdid))
          bindLong(1, timestamp)
          bindLong(2, DBSleepDataAdapter.value_Adapter.encode(value_))
        }
    // Wakes getSleepDataByIdentifier listeners.
    notifyQueries(978_088_935) { emit ->
      emit("DBSleepData")
    }
  }

  /**
   * Stores a value that getStandPerDay sums per local day and getAvgStandPerMonth averages per
   * month.
   */
  public fun insertStand(
    hdid: HistoryDeviceId,
    timestamp: Long,
    value_: Int,
  ) {
    driver.execute(-1_565_497_892, """
        |INSERT OR REPLACE INTO DBStand (hdid, timestamp, value)
        |VALUES (?, ?, ?)
        """.trimMargin(), 3) {
          bindString(0, DBStandAdapter.hdidAdapter.encode(hdid))
          bindLong(1, timestamp)
          bindLong(2, DBStandAdapter.value_Adapter.encode(value_))
        }
    // Wakes the stand day and month queries.
    notifyQueries(-1_565_497_892) { emit ->
      emit("DBStand")
    }
  }

  /**
   * Stores a type value that getExercisePerDay and getAvgExercisePerMonth add up as
   * exercise_minutes.
   */
  public fun insertExercise(
    hdid: HistoryDeviceId,
    timestamp: Long,
    type: Int,
  ) {
    driver.execute(-1_999_166_285, """
        |INSERT OR REPLACE INTO DBExercise (hdid, timestamp, type)
        |VALUES (?, ?, ?)
        """.trimMargin(), 3) {
          bindString(0, DBExerciseAdapter.hdidAdapter.encode(hdid))
          bindLong(1, timestamp)
          bindLong(2, DBExerciseAdapter.typeAdapter.encode(type))
        }
    // Wakes the exercise day and month queries.
    notifyQueries(-1_999_166_285) { emit ->
      emit("DBExercise")
    }
  }

  /**
   * Stores one fitness-index reading of this watch at timestamp.
   */
  public fun insertFitnessIndex(
    hdid: HistoryDeviceId,
    timestamp: Long,
    index: Float,
  ) {
    // index is quoted in the SQL because INDEX is an SQL keyword; left bare, the statement would
    // not parse.
    driver.execute(412_619_988, """
        |INSERT OR REPLACE INTO DBFitnessIndex (hdid, timestamp, "index")
        |VALUES (?, ?, ?)
        """.trimMargin(), 3) {
          bindString(0, DBFitnessIndexAdapter.hdidAdapter.encode(hdid))
          bindLong(1, timestamp)
          // The Float index goes through its adapter to the Double that bindDouble takes.
          bindDouble(2, DBFitnessIndexAdapter.indexAdapter.encode(index))
        }
    notifyQueries(412_619_988) { emit ->
      emit("DBFitnessIndex")
    }
  }

  /**
   * Stores the sensedStrides count of this watch at timestamp through its adapter.
   */
  public fun insertSpeedCalibration(
    hdid: HistoryDeviceId,
    timestamp: Long,
    sensedStrides: Int,
  ) {
    driver.execute(1_341_882_081, """
        |INSERT OR REPLACE INTO DBSpeedCalibration (hdid, timestamp, sensedStrides)
        |VALUES (?, ?, ?)
        """.trimMargin(), 3) {
          bindString(0, DBSpeedCalibrationAdapter.hdidAdapter.encode(hdid))
          bindLong(1, timestamp)
          bindLong(2, DBSpeedCalibrationAdapter.sensedStridesAdapter.encode(sensedStrides))
        }
    notifyQueries(1_341_882_081) { emit ->
      emit("DBSpeedCalibration")
    }
  }

  /**
   * Stores one DBWrist value of this watch at timestamp.
   */
  public fun insertWrist(
    hdid: HistoryDeviceId,
    timestamp: Long,
    value_: Int,
  ) {
    driver.execute(-1_634_488_064, """
        |INSERT OR REPLACE INTO DBWrist (hdid, timestamp, value)
        |VALUES (?, ?, ?)
        """.trimMargin(), 3) {
          bindString(0, DBWristAdapter.hdidAdapter.encode(hdid))
          bindLong(1, timestamp)
          bindLong(2, DBWristAdapter.value_Adapter.encode(value_))
        }
    notifyQueries(-1_634_488_064) { emit ->
      emit("DBWrist")
    }
  }

  /**
   * Stores one DBStress value of this watch at timestamp.
   */
  public fun insertStress(
    hdid: HistoryDeviceId,
    timestamp: Long,
    value_: Int,
  ) {
    driver.execute(1_597_207_191, """
        |INSERT OR REPLACE INTO DBStress (hdid, timestamp, value)
        |VALUES (?, ?, ?)
        """.trimMargin(), 3) {
          bindString(0, DBStressAdapter.hdidAdapter.encode(hdid))
          bindLong(1, timestamp)
          bindLong(2, DBStressAdapter.value_Adapter.encode(value_))
        }
    notifyQueries(1_597_207_191) { emit ->
      emit("DBStress")
    }
  }

  /**
   * Stores one DBPower value of this watch at timestamp.
   */
  public fun insertPower(
    hdid: HistoryDeviceId,
    timestamp: Long,
    value_: Int,
  ) {
    driver.execute(1_837_333_706, """
        |INSERT OR REPLACE INTO DBPower (hdid, timestamp, value)
        |VALUES (?, ?, ?)
        """.trimMargin(), 3) {
          bindString(0, DBPowerAdapter.hdidAdapter.encode(hdid))
          bindLong(1, timestamp)
          bindLong(2, DBPowerAdapter.value_Adapter.encode(value_))
        }
    notifyQueries(1_837_333_706) { emit ->
      emit("DBPower")
    }
  }

  /**
   * data_ goes through its adapter as a number, while value_ is bound as a plain string with no
   * adapter.
   */
  public fun insertDebug(
    hdid: HistoryDeviceId,
    timestamp: Long,
    data_: Int,
    value_: String,
  ) {
    driver.execute(-1_431_553_331, """
        |INSERT OR REPLACE INTO DBDebug (hdid, timestamp, data, value)
        |VALUES (?, ?, ?, ?)
        """.trimMargin(), 4) {
          bindString(0, DBDebugAdapter.hdidAdapter.encode(hdid))
          bindLong(1, timestamp)
          bindLong(2, DBDebugAdapter.dataAdapter.encode(data_))
          bindString(3, value_)
        }
    notifyQueries(-1_431_553_331) { emit ->
      emit("DBDebug")
    }
  }

  /**
   * Stores one key and value pair for this watch at timestamp; both strings are bound as given.
   */
  public fun insertDiagnostics(
    hdid: HistoryDeviceId,
    timestamp: Long,
    key: String,
    value_: String,
  ) {
    // "key" is quoted because KEY is an SQLite keyword.
    driver.execute(-1_365_098_819, """
        |INSERT OR REPLACE INTO DBDiagnostics (hdid, timestamp, "key", value)
        |VALUES (?, ?, ?, ?)
        """.trimMargin(), 4) {
          bindString(0, DBDiagnosticsAdapter.hdidAdapter.encode(hdid))
          bindLong(1, timestamp)
          bindString(2, key)
          bindString(3, value_)
        }
    notifyQueries(-1_365_098_819) { emit ->
      emit("DBDiagnostics")
    }
  }

  /**
   * Stores one session event. isValid may be null and then binds SQL NULL, which is why
   * getSessionData reads it as Boolean?.
   */
  public fun insertSessionData(
    hdid: HistoryDeviceId,
    timestamp: Long,
    type: Int,
    value_: Int?,
    isValid: Boolean?,
    updatedAt: Long,
  ) {
    driver.execute(474_049_319, """
        |INSERT OR REPLACE INTO DBSessionData (hdid, timestamp, type, value, isValid, updatedAt)
        |VALUES (?, ?, ?, ?, ?, ?)
        """.trimMargin(), 6) {
          bindString(0, DBSessionDataAdapter.hdidAdapter.encode(hdid))
          bindLong(1, timestamp)
          bindLong(2, DBSessionDataAdapter.typeAdapter.encode(type))
          bindLong(3, value_?.let { DBSessionDataAdapter.value_Adapter.encode(it) })
          // bindBoolean stores the flag as an integer, which getBoolean turns back into true or
          // false.
          bindBoolean(4, isValid)
          bindLong(5, updatedAt)
        }
    notifyQueries(474_049_319) { emit ->
      emit("DBSessionData")
    }
  }

  /**
   * Stores one workout with all fourteen columns. uploaded and uploadedAt are given by the caller,
   * and setSessionUploaded changes them later.
   */
  public fun insertSession(
    hdid: HistoryDeviceId,
    id: Long,
    startTime: Long,
    endTime: Long,
    updatedAt: Long,
    distance: Double,
    steps: Int,
    calories: Int,
    averageHeartRate: Int,
    maxHeartRate: Int,
    uploaded: Boolean,
    uploadedAt: Long,
    score: Float?,
    intensity: Int?,
  ) {
    // Because REPLACE rewrites the whole row, storing a session again with uploaded false clears
    // an earlier setSessionUploaded mark when the two rows clash on a unique key.
    driver.execute(-505_275_023, """
        |INSERT OR REPLACE INTO DBSession (hdid, id, startTime, endTime, updatedAt, distance, steps, calories, averageHeartRate, maxHeartRate, uploaded, uploadedAt, score, intensity)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 14) {
          bindString(0, DBSessionAdapter.hdidAdapter.encode(hdid))
          bindLong(1, id)
          bindLong(2, startTime)
          bindLong(3, endTime)
          bindLong(4, updatedAt)
          bindDouble(5, distance)
          bindLong(6, DBSessionAdapter.stepsAdapter.encode(steps))
          bindLong(7, DBSessionAdapter.caloriesAdapter.encode(calories))
          bindLong(8, DBSessionAdapter.averageHeartRateAdapter.encode(averageHeartRate))
          bindLong(9, DBSessionAdapter.maxHeartRateAdapter.encode(maxHeartRate))
          bindBoolean(10, uploaded)
          bindLong(11, uploadedAt)
          // score is optional. A null score binds SQL NULL, and mapSession then gives null back
          // through its getDouble(12)?.let.
          bindDouble(12, score?.let { DBSessionAdapter.scoreAdapter.encode(it) })
          bindLong(13, intensity?.let { DBSessionAdapter.intensityAdapter.encode(it) })
        }
    // Wakes getSession, getSessionByStartTime, countSessions and getSessionsWithPendingUpload
    // listeners.
    notifyQueries(-505_275_023) { emit ->
      emit("DBSession")
    }
  }

  /**
   * Stores one active stretch of the session that hdid plus timestamp names.
   * getIntervalsForSession orders these by start_absolute_time, not by insertion.
   */
  public fun insertInterval(
    hdid: HistoryDeviceId,
    timestamp: Long,
    start_absolute_time: Long,
    end_absolute_time: Long,
  ) {
    driver.execute(1_070_276_196, """
        |INSERT OR REPLACE INTO DBInterval (hdid, timestamp, start_absolute_time, end_absolute_time)
        |VALUES (?, ?, ?, ?)
        """.trimMargin(), 4) {
          bindString(0, DBIntervalAdapter.hdidAdapter.encode(hdid))
          bindLong(1, timestamp)
          bindLong(2, start_absolute_time)
          bindLong(3, end_absolute_time)
        }
    // Wakes getIntervalsForSession listeners.
    notifyQueries(1_070_276_196) { emit ->
      emit("DBInterval")
    }
  }

  /**
   * Records that this watch's session with this id was deleted, which countDeletedSession then
   * counts.
   */
  public fun insertDeletedSession(
    hdid: HistoryDeviceId,
    id: Long,
  ) {
    driver.execute(1_445_876_972, """
        |INSERT OR REPLACE INTO DBDeletedSessions (hdid, id)
        |VALUES (?, ?)
        """.trimMargin(), 2) {
          bindString(0, DBDeletedSessionsAdapter.hdidAdapter.encode(hdid))
          bindLong(1, id)
        }
    // Wakes countDeletedSession listeners.
    notifyQueries(1_445_876_972) { emit ->
      emit("DBDeletedSessions")
    }
  }

  /**
   * local_utc_offset is bound first. It is the column that getGoalForTimestamp compares with its
   * timestamp to find the goal in force.
   */
  public fun insertGoal(
    local_utc_offset: Long,
    hdid: HistoryDeviceId,
    step_goal: Int,
    inactivity_goal: Int,
    distance_goal: Int,
  ) {
    driver.execute(471_857_281, """
        |INSERT OR REPLACE INTO DBGoal (local_utc_offset, hdid, step_goal, inactivity_goal, distance_goal)
        |VALUES (?, ?, ?, ?, ?)
        """.trimMargin(), 5) {
          bindLong(0, local_utc_offset)
          bindString(1, DBGoalAdapter.hdidAdapter.encode(hdid))
          bindLong(2, DBGoalAdapter.step_goalAdapter.encode(step_goal))
          bindLong(3, DBGoalAdapter.inactivity_goalAdapter.encode(inactivity_goal))
          bindLong(4, DBGoalAdapter.distance_goalAdapter.encode(distance_goal))
        }
    // Wakes getGoalForTimestamp listeners.
    notifyQueries(471_857_281) { emit ->
      emit("DBGoal")
    }
  }

  /**
   * Stores one sleep window with its times. uploadedAt may be null and is bound raw, and sleepType
   * goes through its adapter when present.
   */
  public fun insertSleepHistoryData(
    hdid: HistoryDeviceId,
    startTime: Long,
    endTime: Long,
    updatedAt: Long,
    syncedAt: Long,
    uploadedAt: Long?,
    sleepType: Int?,
  ) {
    driver.execute(330_642_098, """
        |INSERT OR REPLACE INTO DBSleepHistoryData (hdid, startTime, endTime, updatedAt, syncedAt, uploadedAt, sleepType)
        |VALUES (?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 7) {
          bindString(0, DBSleepHistoryDataAdapter.hdidAdapter.encode(hdid))
          bindLong(1, startTime)
          bindLong(2, endTime)
          bindLong(3, updatedAt)
          bindLong(4, syncedAt)
          bindLong(5, uploadedAt)
          bindLong(6, sleepType?.let { DBSleepHistoryDataAdapter.sleepTypeAdapter.encode(it) })
        }
    notifyQueries(330_642_098) { emit ->
      emit("DBSleepHistoryData")
    }
  }

  /**
   * Stores one pending upload with its failure_reason and retryCount, both as given.
   * getSessionsWithPendingUpload joins it to DBSession on hdid and pendingId = id.
   */
  public fun insertPendingUpload(
    pendingId: Long,
    hdid: HistoryDeviceId,
    failure_reason: String,
    retryCount: Long,
  ) {
    // The caller keeps retryCount; writing the row again with a higher count replaces the row when
    // the two clash on a unique key.
    driver.execute(-1_723_046_233, """
        |INSERT OR REPLACE INTO StravaPendingUploads (pendingId, hdid, failure_reason, retryCount)
        |VALUES (?, ?, ?, ?)
        """.trimMargin(), 4) {
          bindLong(0, pendingId)
          bindString(1, StravaPendingUploadsAdapter.hdidAdapter.encode(hdid))
          bindString(2, failure_reason)
          bindLong(3, retryCount)
        }
    notifyQueries(-1_723_046_233) { emit ->
      emit("StravaPendingUploads")
    }
  }

  /**
   * Removes the pending row of this watch and pendingId; when no row matches, the DELETE changes
   * nothing and raises no error.
   */
  public fun deletePendingUpload(hdid: HistoryDeviceId, pendingId: Long) {
    driver.execute(1_937_512_804, """
        |DELETE FROM StravaPendingUploads
        |WHERE hdid = ? AND pendingId = ?
        """.trimMargin(), 2) {
          bindString(0, StravaPendingUploadsAdapter.hdidAdapter.encode(hdid))
          bindLong(1, pendingId)
        }
    // Notifies even if nothing was removed, so a listening getSessionsWithPendingUpload may rerun
    // with an unchanged result.
    notifyQueries(1_937_512_804) { emit ->
      emit("StravaPendingUploads")
    }
  }

  /**
   * Marks the session of this watch with this id as uploaded at uploadedAt.
   */
  public fun setSessionUploaded(
    uploadedAt: Long,
    hdid: HistoryDeviceId,
    id: Long,
  ) {
    // The binds follow the placeholders in SQL order: uploadedAt first, then hdid and id. The
    // parameters come in that same order.
    driver.execute(-386_905_117, """
        |UPDATE DBSession SET uploaded = 1, uploadedAt = ?
        |WHERE hdid = ? AND id = ?
        """.trimMargin(), 3) {
          bindLong(0, uploadedAt)
          bindString(1, DBSessionAdapter.hdidAdapter.encode(hdid))
          bindLong(2, id)
        }
    // Wakes DBSession listeners, which includes getSessionsWithPendingUpload because it watches
    // DBSession too.
    notifyQueries(-386_905_117) { emit ->
      emit("DBSession")
    }
  }

  /**
   * Removes the session of this watch with this id; its intervals stay until deleteIntervals.
   */
  public fun deleteSession(hdid: HistoryDeviceId, id: Long) {
    // A missing session changes nothing. To remove the session and its intervals together, run
    // this and deleteIntervals inside one transaction { }.
    driver.execute(-1_263_460_841, """
        |DELETE FROM DBSession
        |WHERE hdid = ? AND id = ?
        """.trimMargin(), 2) {
          bindString(0, DBSessionAdapter.hdidAdapter.encode(hdid))
          bindLong(1, id)
        }
    notifyQueries(-1_263_460_841) { emit ->
      emit("DBSession")
    }
  }

  /**
   * Removes every stored profile, so the profile's defaults hold until one is stored again.
   */
  public fun deleteProfiles() {
    // Takes no bindings, so the parameter count is 0 and no binder lambda is given.
    driver.execute(-1_583_279_416, """DELETE FROM DBProfile""", 0)
    notifyQueries(-1_583_279_416) { emit ->
      emit("DBProfile")
    }
  }

  /**
   * Removes every interval of the session named by hdid plus timestamp; this is the same key that
   * getIntervalsForSession reads.
   */
  public fun deleteIntervals(hdid: HistoryDeviceId, timestamp: Long) {
    driver.execute(1_482_330_117, """
        |DELETE FROM DBInterval
        |WHERE hdid = ? AND timestamp = ?
        """.trimMargin(), 2) {
          bindString(0, DBIntervalAdapter.hdidAdapter.encode(hdid))
          bindLong(1, timestamp)
        }
    notifyQueries(1_482_330_117) { emit ->
      emit("DBInterval")
    }
  }

  /**
   * Decodes a DBActivityData row whose ten columns come in the order getFirstActivityData,
   * getActivityData and getActivityDataByIdentifier select them. hdid and timestamp are read as
   * non-null, and every other column is nullable and skips its adapter when NULL.
   */
  private fun <T : Any> mapActivityData(cursor: SqlCursor, mapper: (
    HistoryDeviceId,
    Long,
    Int?,
    Int?,
    Int?,
    Int?,
    Int?,
    Float?,
    Int?,
    Int?,
  ) -> T): T = mapper(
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

  /**
   * Decodes the fourteen DBSession columns at cursor indexes 0 to 13. getSessionsWithPendingUpload
   * relies on these staying first in its SELECT, because it reads the joined pending columns from
   * index 14 on.
   */
  private fun <T : Any> mapSession(cursor: SqlCursor, mapper: (
    HistoryDeviceId,
    Long,
    Long,
    Long,
    Long,
    Double,
    Int,
    Int,
    Int,
    Int,
    Boolean,
    Long,
    Float?,
    Int?,
  ) -> T): T = mapper(
    DBSessionAdapter.hdidAdapter.decode(cursor.getString(0)!!),
    cursor.getLong(1)!!,
    cursor.getLong(2)!!,
    cursor.getLong(3)!!,
    cursor.getLong(4)!!,
    cursor.getDouble(5)!!,
    DBSessionAdapter.stepsAdapter.decode(cursor.getLong(6)!!),
    DBSessionAdapter.caloriesAdapter.decode(cursor.getLong(7)!!),
    DBSessionAdapter.averageHeartRateAdapter.decode(cursor.getLong(8)!!),
    DBSessionAdapter.maxHeartRateAdapter.decode(cursor.getLong(9)!!),
    cursor.getBoolean(10)!!,
    cursor.getLong(11)!!,
    cursor.getDouble(12)?.let { DBSessionAdapter.scoreAdapter.decode(it) },
    cursor.getLong(13)?.let { DBSessionAdapter.intensityAdapter.decode(it) }
  )

  /**
   * Decodes the nine DBLocationData columns. hAccuracy and the two optional measures go through
   * adapters from Double to Float, while lat, long and altitude stay Double.
   */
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

  /**
   * Holds the window as public fields, so the SQL runs with these values each time the query is
   * executed or rerun.
   */
  public inner class GetSumStepsQuery<out T : Any>(
    public val startTs: Long,
    public val endTs: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    // Listens on DBActivityData only, so a change to any other table does not rerun the sum.
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DBActivityData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DBActivityData", listener = listener)
    }

    // Each record adds walk, run and other steps with NULL taken as 0, so walk 120, run NULL and
    // other 30 give 150.
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(442_700_508, """
    |SELECT COALESCE(SUM(COALESCE(walkSteps, 0) + COALESCE(runSteps, 0) + COALESCE(otherSteps, 0)), 0)
    |FROM DBActivityData
    |WHERE timestamp >= ? AND timestamp < ?
    """.trimMargin(), mapper, 2) {
      // Index 0 fills timestamp >= ? and index 1 fills timestamp < ?, which keeps a record stamped
      // exactly at endTs out of the window.
      bindLong(0, startTs)
      bindLong(1, endTs)
    }

    // Names the query by file and label, the form it takes in logs.
    override fun toString(): String = "Fitness.sq:getSumSteps"
  }

  /**
   * Backs getStepsPerDay with the same listener and window rules as GetSumStepsQuery.
   */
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

  /**
   * Backs getExercisePerDay and reruns on DBExercise changes.
   */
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

    /**
     * Sums type per day with the same midnight shift as the step days; ORDER BY uses the
     * MIN(timestamp) alias, so days come oldest first.
     */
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

  /**
   * Backs getStandPerDay and reruns on DBStand changes.
   */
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

  /**
   * Backs getAvgExercisePerMonth and listens on DBExercise.
   */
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

    /**
     * The inner SELECT sums each local day, and the outer SELECT averages those sums per month. A
     * month with day sums of 20 and 40 gives 30.0, and days without rows are never counted as
     * zero. The month is taken from each day's first timestamp minus 1 ms, which keeps it in step
     * with the day grouping.
     */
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

  /**
   * Backs getAvgStandPerMonth and listens on DBStand.
   */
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

    /**
     * Uses the same two-step shape as the exercise months, averaging per-day stand sums per local
     * month.
     */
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

  /**
   * Backs getLatestTimestamp for one watch.
   */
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

    /**
     * Sorts this watch's records newest first and keeps one, so it returns no row when the watch
     * has no records.
     */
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

  /**
   * Backs getProfilesInInterval and listens on DBProfile.
   */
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

    /**
     * The window is half open, so a profile stored exactly at endTs is left for the next window.
     */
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

  /**
   * Backs getLastLocationDataByIdentifier, with hdid, timestamp and limit bound in the order of
   * the three placeholders.
   */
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

    /**
     * The lower bound is inclusive and there is no upper bound. Rows are sorted newest first
     * before LIMIT, so the cap keeps the latest fixes.
     */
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

  /**
   * Backs getLastRawLocationDataByIdentifier, the same query without the lowInterestPoint filter.
   */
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

    /**
     * Every fix from timestamp on counts here, low-interest points included, so with the same
     * limit it can reach less far back than the filtered query.
     */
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

  /**
   * Backs getSleepDataByIdentifier and listens on DBSleepData.
   */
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

    /**
     * Filters on hdid and the half-open window, oldest first.
     */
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

  /**
   * Backs getActivityData across every watch, so records of several watches come interleaved by
   * timestamp.
   */
  public inner class GetActivityDataQuery<out T : Any>(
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

    /**
     * Its columns are in mapActivityData's order, which the mapper relies on.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-983_231_681, """
    |SELECT DBActivityData.hdid, DBActivityData.timestamp, DBActivityData.activityClass, DBActivityData.walkSteps, DBActivityData.runSteps, DBActivityData.otherSteps, DBActivityData.cadence, DBActivityData.speed, DBActivityData.distance, DBActivityData.energyExpenditure FROM DBActivityData
    |WHERE timestamp >= ? AND timestamp < ?
    |ORDER BY timestamp
    """.trimMargin(), mapper, 2) {
      bindLong(0, startTs)
      bindLong(1, endTs)
    }

    override fun toString(): String = "Fitness.sq:getActivityData"
  }

  /**
   * Backs getActivityDataByIdentifier: the same SELECT with an added hdid filter.
   */
  public inner class GetActivityDataByIdentifierQuery<out T : Any>(
    public val hdid: HistoryDeviceId,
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
        driver.executeQuery(-1_954_944_647, """
    |SELECT DBActivityData.hdid, DBActivityData.timestamp, DBActivityData.activityClass, DBActivityData.walkSteps, DBActivityData.runSteps, DBActivityData.otherSteps, DBActivityData.cadence, DBActivityData.speed, DBActivityData.distance, DBActivityData.energyExpenditure FROM DBActivityData
    |WHERE hdid = ? AND timestamp >= ? AND timestamp < ?
    |ORDER BY timestamp
    """.trimMargin(), mapper, 3) {
      bindString(0, DBActivityDataAdapter.hdidAdapter.encode(hdid))
      bindLong(1, startTs)
      bindLong(2, endTs)
    }

    override fun toString(): String = "Fitness.sq:getActivityDataByIdentifier"
  }

  /**
   * Backs getHeartrateDataByIdentifier and listens on DBHeartrateData.
   */
  public inner class GetHeartrateDataByIdentifierQuery<out T : Any>(
    public val hdid: HistoryDeviceId,
    public val startTs: Long,
    public val endTs: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DBHeartrateData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DBHeartrateData", listener = listener)
    }

    /**
     * Filters on hdid and the half-open window, oldest first, with columns in the order the mapper
     * reads them.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-269_999_989, """
    |SELECT DBHeartrateData.hdid, DBHeartrateData.timestamp, DBHeartrateData.min_HRs, DBHeartrateData.max_HRs, DBHeartrateData.min_HRv, DBHeartrateData.avg_HR FROM DBHeartrateData
    |WHERE hdid = ? AND timestamp >= ? AND timestamp < ?
    |ORDER BY timestamp
    """.trimMargin(), mapper, 3) {
      bindString(0, DBHeartrateDataAdapter.hdidAdapter.encode(hdid))
      bindLong(1, startTs)
      bindLong(2, endTs)
    }

    override fun toString(): String = "Fitness.sq:getHeartrateDataByIdentifier"
  }

  /**
   * Backs getLocationDataByIdentifier and listens on DBLocationData.
   */
  public inner class GetLocationDataByIdentifierQuery<out T : Any>(
    public val hdid: HistoryDeviceId,
    public val startTs: Long,
    public val endTs: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DBLocationData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DBLocationData", listener = listener)
    }

    /**
     * Its columns are in mapLocationData's order, and there is no lowInterestPoint filter.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1_981_222_321, """
    |SELECT DBLocationData.hdid, DBLocationData.timestamp, DBLocationData.lat, DBLocationData.long, DBLocationData.hAccuracy, DBLocationData.altitude, DBLocationData.lowInterestPoint, DBLocationData.distanceInMeters, DBLocationData.speedInMeterPerSecond FROM DBLocationData
    |WHERE hdid = ? AND timestamp >= ? AND timestamp < ?
    |ORDER BY timestamp
    """.trimMargin(), mapper, 3) {
      bindString(0, DBLocationDataAdapter.hdidAdapter.encode(hdid))
      bindLong(1, startTs)
      bindLong(2, endTs)
    }

    override fun toString(): String = "Fitness.sq:getLocationDataByIdentifier"
  }

  /**
   * Backs getHeartrateIntervaled; startTs serves both as the slot origin and as the window's lower
   * bound.
   */
  public inner class GetHeartrateIntervaledQuery<out T : Any>(
    public val hdid: HistoryDeviceId,
    public val startTs: Long,
    public val interval: Long,
    public val endTs: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DBHeartrateData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DBHeartrateData", listener = listener)
    }

    /**
     * The WHERE makes timestamp - startTs never negative, so SQLite's truncating integer division
     * acts as floor. With interval 900000, a reading at startTs + 2000000 lands in slot 2. MAX and
     * MIN span the slot's max_HRs and min_HRs, and AVG averages avg_HR while skipping NULLs.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1_836_281_738, """
    |SELECT (timestamp - ?) / ? AS interval_index, MAX(max_HRs) AS max, MIN(min_HRs) AS min, AVG(avg_HR) AS avg
    |FROM DBHeartrateData
    |WHERE hdid = ? AND timestamp >= ? AND timestamp < ?
    |GROUP BY interval_index
    |ORDER BY interval_index
    """.trimMargin(), mapper, 5) {
      // The binds follow the placeholders in SQL text order: startTs and interval for the slot
      // index, then hdid, startTs again and endTs for the filter.
      bindLong(0, startTs)
      bindLong(1, interval)
      bindString(2, DBHeartrateDataAdapter.hdidAdapter.encode(hdid))
      bindLong(3, startTs)
      bindLong(4, endTs)
    }

    override fun toString(): String = "Fitness.sq:getHeartrateIntervaled"
  }

  /**
   * Backs getSumCaloriesIntervaled across every watch and listens on DBActivityData.
   */
  public inner class GetSumCaloriesIntervaledQuery<out T : Any>(
    public val startTs: Long,
    public val interval: Long,
    public val endTs: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DBActivityData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DBActivityData", listener = listener)
    }

    /**
     * Cuts the window into slots the same way the heart-rate slots are cut and sums
     * energyExpenditure per slot. With interval 3600000, records at startTs + 100 and startTs +
     * 3599999 both fall in slot 0.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1_966_592_228, """
    |SELECT (timestamp - ?) / ? AS interval_index, SUM(energyExpenditure) AS calories
    |FROM DBActivityData
    |WHERE timestamp >= ? AND timestamp < ?
    |GROUP BY interval_index
    |ORDER BY interval_index
    """.trimMargin(), mapper, 4) {
      // startTs is bound twice, at index 0 for the slot origin and at index 2 for the lower bound;
      // the two must stay equal for the index to start at 0.
      bindLong(0, startTs)
      bindLong(1, interval)
      bindLong(2, startTs)
      bindLong(3, endTs)
    }

    override fun toString(): String = "Fitness.sq:getSumCaloriesIntervaled"
  }

  /**
   * Backs getAvgStepsPerMonth and listens on DBActivityData.
   */
  public inner class GetAvgStepsPerMonthQuery<out T : Any>(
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

    /**
     * Sums steps per local day, with missing columns taken as 0, then averages the day sums per
     * local month. Days of 4000 and 6000 steps in one month give 5000.0.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-733_676_604, """
    |SELECT MIN(timestamp) AS timestamp, AVG(steps) AS avg_steps
    |FROM (
    |    SELECT MIN(timestamp) AS timestamp, SUM(COALESCE(walkSteps, 0) + COALESCE(runSteps, 0) + COALESCE(otherSteps, 0)) AS steps
    |    FROM DBActivityData
    |    WHERE timestamp >= ? AND timestamp < ?
    |    GROUP BY date((timestamp - 1) / 1000, 'unixepoch', 'localtime')
    |)
    |GROUP BY strftime('%Y-%m', (timestamp - 1) / 1000, 'unixepoch', 'localtime')
    |ORDER BY timestamp
    """.trimMargin(), mapper, 2) {
      bindLong(0, startTs)
      bindLong(1, endTs)
    }

    override fun toString(): String = "Fitness.sq:getAvgStepsPerMonth"
  }

  /**
   * Backs getAverageSteps; format is bound as a string and given to strftime.
   */
  public inner class GetAverageStepsQuery<out T : Any>(
    public val format: String,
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

    /**
     * The group key is strftime(format) of each day's first record minus 1 ms, so '%Y' gives one
     * row per year and '%Y-%m' one per month. ORDER BY MIN(timestamp) sorts the groups oldest
     * first even though no timestamp is selected.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-110_097_399, """
    |SELECT AVG(steps) AS avg_steps
    |FROM (
    |    SELECT MIN(timestamp) AS timestamp, SUM(COALESCE(walkSteps, 0) + COALESCE(runSteps, 0) + COALESCE(otherSteps, 0)) AS steps
    |    FROM DBActivityData
    |    WHERE timestamp >= ? AND timestamp < ?
    |    GROUP BY date((timestamp - 1) / 1000, 'unixepoch', 'localtime')
    |)
    |GROUP BY strftime(?, (timestamp - 1) / 1000, 'unixepoch', 'localtime')
    |ORDER BY MIN(timestamp)
    """.trimMargin(), mapper, 3) {
      // format takes the third placeholder because it comes after the two window bounds in the SQL
      // text.
      bindLong(0, startTs)
      bindLong(1, endTs)
      bindString(2, format)
    }

    override fun toString(): String = "Fitness.sq:getAverageSteps"
  }

  /**
   * Backs getSessionData and listens on DBSessionData.
   */
  public inner class GetSessionDataQuery<out T : Any>(
    public val hdid: HistoryDeviceId,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DBSessionData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DBSessionData", listener = listener)
    }

    /**
     * Returns every event of this watch, oldest first, with no time bound.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1_284_198_812, """
    |SELECT DBSessionData.hdid, DBSessionData.timestamp, DBSessionData.type, DBSessionData.value, DBSessionData.isValid, DBSessionData.updatedAt FROM DBSessionData
    |WHERE hdid = ?
    |ORDER BY timestamp
    """.trimMargin(), mapper, 1) {
      bindString(0, DBSessionDataAdapter.hdidAdapter.encode(hdid))
    }

    override fun toString(): String = "Fitness.sq:getSessionData"
  }

  /**
   * Backs getSession and listens on DBSession.
   */
  public inner class GetSessionQuery<out T : Any>(
    public val hdid: HistoryDeviceId,
    public val id: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DBSession", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DBSession", listener = listener)
    }

    /**
     * Looks the session up by hdid and id with no ORDER BY, and returns no row when nothing
     * matches.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-430_997_941, """
    |SELECT DBSession.hdid, DBSession.id, DBSession.startTime, DBSession.endTime, DBSession.updatedAt, DBSession.distance, DBSession.steps, DBSession.calories, DBSession.averageHeartRate, DBSession.maxHeartRate, DBSession.uploaded, DBSession.uploadedAt, DBSession.score, DBSession.intensity FROM DBSession
    |WHERE hdid = ? AND id = ?
    """.trimMargin(), mapper, 2) {
      bindString(0, DBSessionAdapter.hdidAdapter.encode(hdid))
      bindLong(1, id)
    }

    override fun toString(): String = "Fitness.sq:getSession"
  }

  /**
   * Backs getSessionByStartTime and matches on startTime alone, whichever watch the session came
   * from.
   */
  public inner class GetSessionByStartTimeQuery<out T : Any>(
    public val startTime: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DBSession", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DBSession", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1_880_664_368, """
    |SELECT DBSession.hdid, DBSession.id, DBSession.startTime, DBSession.endTime, DBSession.updatedAt, DBSession.distance, DBSession.steps, DBSession.calories, DBSession.averageHeartRate, DBSession.maxHeartRate, DBSession.uploaded, DBSession.uploadedAt, DBSession.score, DBSession.intensity FROM DBSession
    |WHERE startTime = ?
    |LIMIT 1
    """.trimMargin(), mapper, 1) {
      bindLong(0, startTime)
    }

    override fun toString(): String = "Fitness.sq:getSessionByStartTime"
  }

  /**
   * Backs countDeletedSession and reruns when DBDeletedSessions changes, for example after
   * insertDeletedSession.
   */
  public inner class CountDeletedSessionQuery<out T : Any>(
    public val hdid: HistoryDeviceId,
    public val id: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DBDeletedSessions", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DBDeletedSessions", listener = listener)
    }

    /**
     * COUNT(*) always yields one row, so the result is 0 rather than missing when the session was
     * never deleted.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-960_277_656, """
    |SELECT COUNT(*) FROM DBDeletedSessions
    |WHERE hdid = ? AND id = ?
    """.trimMargin(), mapper, 2) {
      bindString(0, DBDeletedSessionsAdapter.hdidAdapter.encode(hdid))
      bindLong(1, id)
    }

    override fun toString(): String = "Fitness.sq:countDeletedSession"
  }

  /**
   * Backs getIntervalsForSession and listens on DBInterval.
   */
  public inner class GetIntervalsForSessionQuery<out T : Any>(
    public val hdid: HistoryDeviceId,
    public val timestamp: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DBInterval", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DBInterval", listener = listener)
    }

    /**
     * Matches the session by hdid and exact timestamp, then orders by start_absolute_time so the
     * stretches come in time order whatever order they were inserted in.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(320_394_972, """
    |SELECT DBInterval.hdid, DBInterval.timestamp, DBInterval.start_absolute_time, DBInterval.end_absolute_time FROM DBInterval
    |WHERE hdid = ? AND timestamp = ?
    |ORDER BY start_absolute_time
    """.trimMargin(), mapper, 2) {
      bindString(0, DBIntervalAdapter.hdidAdapter.encode(hdid))
      bindLong(1, timestamp)
    }

    override fun toString(): String = "Fitness.sq:getIntervalsForSession"
  }

  /**
   * Backs getGoalForTimestamp and listens on DBGoal.
   */
  public inner class GetGoalForTimestampQuery<out T : Any>(
    public val hdid: HistoryDeviceId,
    public val timestamp: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DBGoal", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DBGoal", listener = listener)
    }

    /**
     * Takes this watch's rows whose local_utc_offset is at or before timestamp and keeps the
     * greatest. A goal set exactly at timestamp is in force there, and with goals at 100 and 500 a
     * timestamp of 400 picks the one at 100.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(944_845_564, """
    |SELECT DBGoal.local_utc_offset, DBGoal.hdid, DBGoal.step_goal, DBGoal.inactivity_goal, DBGoal.distance_goal FROM DBGoal
    |WHERE hdid = ? AND local_utc_offset <= ?
    |ORDER BY local_utc_offset DESC
    |LIMIT 1
    """.trimMargin(), mapper, 2) {
      bindString(0, DBGoalAdapter.hdidAdapter.encode(hdid))
      bindLong(1, timestamp)
    }

    override fun toString(): String = "Fitness.sq:getGoalForTimestamp"
  }

  /**
   * Backs getProfileAt with no hdid, so one profile history serves every watch.
   */
  public inner class GetProfileAtQuery<out T : Any>(
    public val timestamp: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DBProfile", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DBProfile", listener = listener)
    }

    /**
     * Keeps the newest profile at or before timestamp, so after deleteProfiles it returns no row
     * until a profile is stored again.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(2_039_829_582, """
    |SELECT DBProfile.timestamp, DBProfile.height, DBProfile.weight, DBProfile.ts_of_birth, DBProfile.gender, DBProfile.measurement, DBProfile.temperature, DBProfile.bedtime_hour, DBProfile.bedtime_min FROM DBProfile
    |WHERE timestamp <= ?
    |ORDER BY timestamp DESC
    |LIMIT 1
    """.trimMargin(), mapper, 1) {
      bindLong(0, timestamp)
    }

    override fun toString(): String = "Fitness.sq:getProfileAt"
  }

  /**
   * Backs getRestingHeartrateData and listens on DBRestingHeartrateData.
   */
  public inner class GetRestingHeartrateDataQuery<out T : Any>(
    public val hdid: HistoryDeviceId,
    public val startTs: Long,
    public val endTs: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DBRestingHeartrateData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DBRestingHeartrateData", listener = listener)
    }

    /**
     * Filters on hdid and the half-open window, oldest first.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1_351_904_266, """
    |SELECT DBRestingHeartrateData.hdid, DBRestingHeartrateData.timestamp, DBRestingHeartrateData.heartRate FROM DBRestingHeartrateData
    |WHERE hdid = ? AND timestamp >= ? AND timestamp < ?
    |ORDER BY timestamp
    """.trimMargin(), mapper, 3) {
      // The binds follow the placeholders: hdid at index 0, then startTs and endTs.
      bindString(0, DBRestingHeartrateDataAdapter.hdidAdapter.encode(hdid))
      bindLong(1, startTs)
      bindLong(2, endTs)
    }

    override fun toString(): String = "Fitness.sq:getRestingHeartrateData"
  }
}
