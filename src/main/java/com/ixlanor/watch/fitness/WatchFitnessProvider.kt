/*
 * Keeps the fitness data of the current watch in the FitnessQueries database reached through
 * watchManager.database, and serves it back as CommonFlows that re-run their query when the tables
 * change, or as lists read on ioDispatcher. At construction it follows currentWatchFlow: a
 * DisplayWatch gets a WatchFitnessSync, any other watch gets a step-sync loop, and SetWatchBlock
 * then runs in the same child scope, so all of it is cancelled when the watch changes. syncFitness
 * pages history records into the tables and then files the completed nights. processSessions works
 * only on session events that store has already written. Goals and profiles are rows stamped with
 * a time and read back for a given time.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import app.cash.sqldelight.coroutines.mapToOne
import app.cash.sqldelight.coroutines.mapToOneOrNull
import com.ixlanor.datetime.getLocalDateTime
import com.ixlanor.datetime.now
import com.ixlanor.logger.debug
import com.ixlanor.logger.warn
import com.ixlanor.watch.CommonFlow
import com.ixlanor.watch.DisplayWatch
import com.ixlanor.watch.Watch
import com.ixlanor.watch.WatchManager
import com.ixlanor.watch.asCommonFlow
import com.ixlanor.watch.fitness.getStepsForPeriodsAsList as stepsForPeriodsAsList
import com.ixlanor.watch.fitness.session.SessionProvider
import com.ixlanor.watch.fitness.session.SessionProviderImpl
import com.ixlanor.watch.fitness.sleep.SleepSession
import com.ixlanor.watch.fitness.sleep.SleepTimePeriod
import com.ixlanor.watch.fitness.sleep.SleepSessionState
import com.ixlanor.watch.fitness.sleep.toSleepSession
import com.ixlanor.watch.fitness.sleep.toSleepTimePeriods
import com.ixlanor.watch.fitness.sync.WatchFitnessSync
import com.ixlanor.watch.ioDispatcher
import com.ixlanor.watch.model.HistoryDeviceId
import com.ixlanor.watch.utils.WatchLibResult
import com.ixlanor.watch.utils.none
import com.ixlanor.watch.workout.SleepType
import java.io.IOException
import java.util.concurrent.CopyOnWriteArraySet
import kotlin.time.Duration.Companion.days
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.datetime.Instant

/**
 * The fitness data of [watchManager]'s watches, kept in its database. For the current watch it reads, on each
 * connect, the fitness history of a watch with a display ([SetWatchBlock]) and the day's steps of one without
 * ([StepFetcher]); [onStepsNow] hears of the day's steps when new ones were stored.
 */
public class WatchFitnessProvider internal constructor(
    private val watchManager: WatchManager,
    private val scope: CoroutineScope,
    private val onStepsNow: (steps: Int, dayOfMonth: Int) -> Unit,
) : FitnessProvider {
    /**
     * The tag for every warn and debug call in this class.
     */
    public val tag: String = "WatchFitnessProvider"

    /**
     * A getter, so each use reaches watchManager.database as it is at that moment; stepFetcher
     * below captures it only once, at first use.
     */
    public val db: FitnessQueries get() = watchManager.database.fitnessQueries

    /** Runs while the app shows the watch's heart rate as it is measured. */
    internal var heartrateLiveJob: Job? = null

    /** Started when the watch is lost during a workout; stopped when it comes back. */
    internal var workoutLocationCancelJob: Job? = null

    /**
     * internal() casts this back to SessionProviderImpl.
     */
    public val sessionProvider: SessionProvider = SessionProviderImpl()

    /** The watch whose fitness this is. */
    internal val currentWatch: Watch get() = watchManager.currentWatch

    /** How many fitness indexes the watch must have computed before the latest one counts as valid. */
    public val accurateFitnessIndexAmount: Int = 3

    /** The time of the current watch's newest record while it is away; null while it is connected. */
    public val lastSyncedStateFlow: MutableStateFlow<Long?> = MutableStateFlow(null)

    /**
     * Starts as Done so the first syncFitness call starts a read. It is also the lock that
     * syncFitness synchronizes on.
     */
    private val syncState = MutableStateFlow(SyncResult(SyncState.Done))
    /**
     * A copy-on-write set, so listeners can be added or removed while processSessions iterates
     * them on the IO dispatcher; adding one twice keeps it once.
     */
    private val sessionListeners = CopyOnWriteArraySet<SessionListener>()
    /**
     * Built on the first step sync only, with the database of that moment.
     */
    private val stepFetcher by lazy { StepFetcher(db) }

    /**
     * Holds no values of its own; each property queries the profile row in force.
     */
    override val profile: FitnessProvider.Profile = StoredProfile()

    init {
        // Collects for as long as scope lives.
        scope.launch {
            // collectLatest cancels the previous watch's coroutineScope, and with it its step loop
            // and SetWatchBlock, as soon as another watch is emitted.
            watchManager.currentWatchFlow.collectLatest { watch ->
                coroutineScope {
                    // The sync reads watch.io through a lambda, so it sees the connection as it is
                    // at each use rather than at assignment.
                    if (watch is DisplayWatch) {
                        watch.fitnessSync = fitnessSyncOf(watch)
                    } else {
                        // Launched as a child because syncSteps collects forever and would
                        // otherwise hold up SetWatchBlock.
                        launch { syncSteps(watch) }
                    }
                    // Invoked with the coroutineScope as its scope, so its work ends when the next
                    // watch arrives.
                    SetWatchBlock(watch, this@WatchFitnessProvider)(this)
                }
            }
        }
    }

    /**
     * A plain cast: any SessionProvider that is not a SessionProviderImpl throws
     * ClassCastException.
     */
    internal fun internal(sessionProvider: SessionProvider): SessionProviderImpl = sessionProvider as SessionProviderImpl

    /**
     * profile is fixed at construction; the dispatcher switch does no reading of its own.
     */
    override suspend fun getProfile(): FitnessProvider.Profile = withContext(ioDispatcher()) { profile }

    /**
     * Re-emits on each change to the goal rows; when no row matches the timestamp,
     * HealthGoals.default() is emitted.
     */
    override fun getGoal(timestamp: Long): CommonFlow<HealthGoals> =
        db.getGoalForTimestamp(GOALS_OWNER, timestamp).asFlow().mapToOneOrNull(ioDispatcher())
            .map { it?.toHealthGoals() ?: HealthGoals.default() }
            .asCommonFlow()

    /**
     * Runs its query on the calling thread; setGoal and the goals lambda given to WatchFitnessSync
     * both use it.
     */
    override fun getGoalOnce(timestamp: Long): HealthGoals =
        db.getGoalForTimestamp(GOALS_OWNER, timestamp).executeAsOneOrNull()?.toHealthGoals() ?: HealthGoals.default()

    /** Stored from now on and written to a watch with a display when it is connected. */
    override suspend fun setGoal(walkGoal: Int?, exerciseGoal: Int?, standHours: Int?) {
        // One timestamp serves for both the read and the insert, so the new row completes exactly
        // the goal in force at that instant.
        val now = now().toEpochMilliseconds()
        val current = getGoalOnce(now)
        // A null argument keeps the current value. Example: goals of 8000 steps, 12 stand hours
        // and 30 minutes, with setGoal(10000, null, null), store 10000, 12, 30. Note that
        // HealthGoals takes stand second and exercise third.
        val goals = HealthGoals(walkGoal ?: current.steps, standHours ?: current.stand, exerciseGoal ?: current.exercise)
        db.insertGoal(now, GOALS_OWNER, goals.steps, goals.stand, goals.exercise)
        val watch = watchManager.currentWatch
        // Stored in any case; written to the watch only when it has a display and io is not null.
        if (watch.hasDisplay) watch.io?.writeHealthGoals(goals)
    }

    /**
     * One stepSum flow per period, each over its shifted window.
     */
    override fun getStepsForPeriods(periods: List<TimePeriod>): CommonFlow<List<StepEntry>> =
        StepsCombinedFlow(*periods.map { stepSum(it) }.toTypedArray()).asCommonFlow()

    /**
     * The import alias keeps this call from resolving to this very member.
     */
    override suspend fun getStepsForPeriodsAsList(periods: List<TimePeriod>): List<StepEntry> = stepsForPeriodsAsList(periods)

    override suspend fun getAverageStepsForPeriodsAsList(periods: List<TimePeriod>, format: String): List<StepEntry> =
        withContext(ioDispatcher()) {
            // Each row that getAverageSteps returns for a period is stamped with that period's
            // shifted start and no device; a null average becomes 0.
            periods.flatMap { timePeriod ->
                val shifted = timePeriod.shiftForPostCalculatedData()
                db.getAverageSteps(format, shifted.startTs, shifted.endTs).executeAsList().map {
                    StepEntry(HistoryDeviceId.none(), shifted.startTs, it.avg_steps?.toInt() ?: 0)
                }
            }
        }

    override fun getAvgStepsPerMonth(timePeriod: TimePeriod): CommonFlow<List<StepEntry>> {
        // The query uses the shifted window, while monthIntervals gets the period as asked.
        val shifted = timePeriod.shiftForPostCalculatedData()
        return AvgStepsPerMonthFlow(
            db.getAvgStepsPerMonth(shifted.startTs, shifted.endTs).asFlow().mapToList(ioDispatcher()),
            monthIntervals(timePeriod),
        ).asCommonFlow()
    }

    override suspend fun hasStepsDataBefore(instant: Instant): Boolean = withContext(ioDispatcher()) {
        // False when there is no activity row at all. The first record must be strictly before
        // instant.
        db.getFirstActivityData().executeAsOneOrNull()?.let { it.timestamp < instant.toEpochMilliseconds() } ?: false
    }

    override fun getSumSteps(timePeriod: TimePeriod): CommonFlow<StepEntry> = stepSum(timePeriod).asCommonFlow()

    override suspend fun getStepsDataAsList(timePeriod: TimePeriod): List<ActivityEntry> = withContext(ioDispatcher()) {
        // Rows of every device in the shifted window, mapped with toActivityEntry.
        val shifted = timePeriod.shiftForPostCalculatedData()
        db.getActivityData(shifted.startTs, shifted.endTs).executeAsList().map { it.toActivityEntry() }
    }

    /** Slots before the first record or after now get no energy at rest. */
    override fun getCaloriesWithResolution(timePeriod: TimePeriod, resolution: Int): CommonFlow<List<CalorieEntry>> {
        val shifted = timePeriod.shiftForPostCalculatedData()
        // The slot length comes from the unshifted duration. Example: a day of 86,400,000 ms at
        // resolution 96 gives slots of 900,000 ms, 15 minutes each.
        val interval = timePeriod.durationMs / resolution
        return CaloriesWithResolutionFlow(
            db.getSumCaloriesIntervaled(shifted.startTs, interval, shifted.endTs).asFlow().mapToList(ioDispatcher()),
            resolution,
            shifted,
            interval,
            this,
            timePeriod,
        ).asCommonFlow()
    }

    /** The span that energy at rest is counted for: from the first record of any watch to now. */
    internal fun caloriesTimeSpan(): TimePeriod? =
        db.getFirstActivityData().executeAsOneOrNull()?.let { TimePeriod(it.timestamp, now().toEpochMilliseconds()) }

    override fun getHeartrateDataForCurrentDevice(timePeriod: TimePeriod): CommonFlow<List<HeartrateEntry>> {
        val shifted = timePeriod.shiftForPostCalculatedData()
        // The current watch's id is read once, when the flow is built, so an existing flow keeps
        // that watch's rows after the watch changes.
        return db.getHeartrateDataByIdentifier(watchManager.currentWatch.historyDeviceId, shifted.startTs, shifted.endTs)
            .asFlow().mapToList(ioDispatcher())
            .map { rows -> rows.map { it.toHeartrateEntry() } }
            .asCommonFlow()
    }

    override fun getHeartrateWithResolution(timePeriod: TimePeriod, resolution: Int): CommonFlow<List<HeartrateSummary>> {
        val shifted = timePeriod.shiftForPostCalculatedData()
        // Slots are worked out as in getCaloriesWithResolution, from the unshifted duration.
        val interval = timePeriod.durationMs / resolution
        return HeartRateDataWithResolutionFlow(
            db.getHeartrateIntervaled(watchManager.currentWatch.historyDeviceId, shifted.startTs, interval, shifted.endTs)
                .asFlow().mapToList(ioDispatcher()),
            resolution,
            timePeriod,
            interval,
        ).asCommonFlow()
    }

    /**
     * The period is queried as given, without shiftForPostCalculatedData.
     */
    override fun getRestingHeartrate(timePeriod: TimePeriod): CommonFlow<List<RestingHeartrateEntry>> =
        db.getRestingHeartrateData(watchManager.currentWatch.historyDeviceId, timePeriod.startTs, timePeriod.endTs)
            .asFlow().mapToList(ioDispatcher())
            .map { rows -> rows.map { RestingHeartrateEntry(it.hdid, it.timestamp, it.heartRate) } }
            .asCommonFlow()

    /** A night counts once its window has its hour of sleep; one without sleep is left out. */
    override fun getSleepHistory(timePeriod: TimePeriod): CommonFlow<List<SleepHistoryEntry>> {
        val source = watchManager.currentWatch.historyDeviceId
        // The query runs a day past the period's end, so the last night, which ends the next day,
        // has its rows. Each night then keeps only rows in its window, start included and end left
        // out.
        return db.getSleepDataByIdentifier(source, timePeriod.startTs, (timePeriod.end + 1.days).toEpochMilliseconds())
            .asFlow().mapToList(ioDispatcher())
            .map { rows ->
                timePeriod.toSleepTimePeriods(db).mapNotNull { night ->
                    val entries = rows.filter { it.timestamp >= night.start.toEpochMilliseconds() && it.timestamp < night.end.toEpochMilliseconds() }
                        .map { SleepEntry(it.hdid, it.timestamp, SleepType.parse(it.value_) ?: SleepType.AWAKE) }
                    // Sleep values SleepType.parse cannot read have already become AWAKE above.
                    night.toSleepSession(entries).takeIf { it.state != SleepSessionState.Invalid }?.toHistoryEntry(source)
                }
            }
            .asCommonFlow()
    }

    override fun getLastNightSleepData(bedtime: Bedtime): CommonFlow<SleepSession> {
        // The same now is passed as the time the night is judged against, so both candidates are
        // measured from one moment.
        val now = now()
        // Shortly after bedtime tonight's window is too short yet, so last night is the one before.
        val night = SleepTimePeriod.fromInstant(now, bedtime, now)
            ?: SleepTimePeriod.fromInstant(now - 1.days, bedtime, now)
            ?: return emptyFlow<SleepSession>().asCommonFlow()
        // When neither day yields a window, the flow above completes without emitting.
        return db.getSleepDataEntries(night, watchManager.currentWatch.historyDeviceId)
            .asFlow().mapToList(ioDispatcher())
            .map { night.toSleepSession(it) }
            .asCommonFlow()
    }

    /** The session is also noted as deleted, so that processing the watch's events again leaves it out. */
    override suspend fun deleteSession(session: Session): WatchLibResult<Unit, Exception> = withContext(ioDispatcher()) {
        try {
            // The three statements commit together; a failure rolls all of them back, and the
            // exception becomes a Failure. Intervals are keyed by the session's start time, the
            // key storeSession writes them under.
            db.transaction {
                db.deleteSession(session.historyDeviceId, session.id)
                db.deleteIntervals(session.historyDeviceId, session.startTs)
                db.insertDeletedSession(session.historyDeviceId, session.id)
            }
            WatchLibResult.Success(Unit)
        } catch (e: Exception) {
            warn(tag, throwable = e) { "Failed to delete session ${session.id}" }
            WatchLibResult.Failure(e)
        }
    }

    /**
     * countSessions takes no device, so sessions of any watch count.
     */
    override suspend fun hasValidSessions(): Boolean = withContext(ioDispatcher()) { db.countSessions().executeAsOne() > 0 }

    override suspend fun getSessionsDetailed(startTs: Long): Session? = withContext(ioDispatcher()) {
        // Found by start time alone; null when no session starts at startTs.
        db.getSessionByStartTime(startTs).executeAsOneOrNull()?.let { toSession(it, db) }
    }

    override fun registerSessionListener(listener: SessionListener) {
        // A set, so registering a listener twice does nothing more.
        sessionListeners.add(listener)
    }

    override fun unregisterSessionListener(listener: SessionListener) {
        sessionListeners.remove(listener)
    }

    /** The session with its intervals, and the records of [db] that fall in them. */
    public fun toSession(session: DBSession, db: FitnessQueries): Session {
        // Read by device and start time, the key storeSession and deleteSession use.
        val intervals = db.getIntervalsForSession(session.hdid, session.startTime).executeAsList()
            .map { Interval(it.start_absolute_time, it.end_absolute_time) }
        // Each interval is shifted like any other period before records are queried, the same
        // windows storeSession sums over.
        val windows = intervals.map { TimePeriod(it.startTimestamp, it.endTimestamp).shiftForPostCalculatedData() }
        return Session(
            historyDeviceId = session.hdid,
            id = session.id,
            startTs = session.startTime,
            endTs = session.endTime,
            steps = session.steps,
            calories = session.calories,
            distance = session.distance,
            averageHeartRate = session.averageHeartRate,
            maxHeartRate = session.maxHeartRate,
            intervals = intervals,
            locationEntries = windows.flatMap { window ->
                db.getLocationDataByIdentifier(session.hdid, window.startTs, window.endTs) {
                        // The eighth column is not used, and lowInterestPoint is turned around
                        // into accepted.
                        hdid, timestamp, lat, long, hAccuracy, altitude, lowInterestPoint, _, speedInMeterPerSecond ->
                    LocationEntry(hdid, timestamp, long, lat, hAccuracy, altitude, accepted = !lowInterestPoint, speed = speedInMeterPerSecond)
                }.executeAsList()
            },
            activityEntries = windows.flatMap { db.getActivityDataByIdentifier(session.hdid, it.startTs, it.endTs).executeAsList() }
                .map { it.toActivityEntry() },
            heartrateEntries = windows.flatMap { db.getHeartrateDataByIdentifier(session.hdid, it.startTs, it.endTs).executeAsList() }
                .map { it.toHeartrateEntry() },
        )
    }

    /**
     * Reads the current watch's history records since its newest stored one into the database, then files the
     * nights they complete. A sync already running is not started again; the flow tells how it goes.
     */
    public fun syncFitness(): StateFlow<SyncResult> {
        // The check and the switch to Fetching happen under one lock, so two calls at once cannot
        // both see Done and start two reads.
        synchronized(syncState) {
            // A state of Fetching or Calculating means a read is running; the call then only
            // returns the flow.
            if (syncState.value.state == SyncState.Done || syncState.value.state == SyncState.Error) {
                syncState.value = SyncResult(SyncState.Fetching)
                // Launched in the provider's scope, so the read continues after the caller goes
                // away.
                scope.launch(ioDispatcher()) {
                    // The value of the try is the final state: Done, or Error with the exception's
                    // message.
                    syncState.value = try {
                        // The watch is read once, when the read starts.
                        readHistory(watchManager.currentWatch)
                        SyncResult(SyncState.Done)
                    } catch (e: Exception) {
                        warn(tag, throwable = e) { "Fitness sync failed" }
                        SyncResult(SyncState.Error, e.message)
                    }
                }
            }
        }
        // A read-only view; a caller sees Fetching, then Calculating once the records are in, then
        // Done or Error.
        return syncState.asStateFlow()
    }

    /**
     * Forgets the wearer's stored profile (birth date, height, weight, units, bedtime), as for an account signed
     * in anew.
     */
    public fun clearLocalProfileData() {
        db.deleteProfiles()
    }

    /**
     * Sends the fitness data kept on the phone to the account's cloud store, all of it when [force]; true once it
     * is there. The cloud client has no store for fitness data, so nothing is sent: false.
     */
    public fun forceSyncFitnessDataToCloud(force: Boolean): Boolean {
        // force only appears in the log.
        debug(tag) { "No cloud store for fitness data; nothing sent (force=$force)" }
        return false
    }

    /**
     * Turns the current watch's workout events into sessions: each one the watch has stopped, unless it is stored
     * or was deleted, with its intervals and totals. Listeners hear of each new one.
     */
    public suspend fun processSessions(): Unit = withContext(ioDispatcher()) {
        val source = watchManager.currentWatch.historyDeviceId
        // Rows with a null value are dropped, and the rest are grouped by value as the session id.
        // A value that is not a number makes toLong throw NumberFormatException, which ends the
        // whole call.
        val events = db.getSessionData(source).executeAsList().filter { it.value_ != null }.groupBy { it.value_!!.toLong() }
        events.forEach { (id, sessionEvents) ->
            if (db.getSession(source, id).executeAsOneOrNull() != null || db.countDeletedSession(source, id).executeAsOne() > 0) {
                return@forEach
            }
            // A workout not yet stopped stores nothing, so a later call sees its events again.
            val intervals = intervalsOf(sessionEvents) ?: return@forEach
            val session = storeSession(source, id, intervals)
            debug(tag) { "Session $id processed: ${intervals.size} intervals" }
            // Each listener gets the new session and its location entries wrapped as a one-element
            // list.
            sessionListeners.forEach { it.onCompletedPreProcess(session, listOf(session.locationEntries)) }
        }
    }

    private fun storeSession(source: HistoryDeviceId, id: Long, intervals: List<Interval>): Session {
        // Records are read outside the transaction, over the same shifted windows toSession uses.
        val windows = intervals.map { TimePeriod(it.startTimestamp, it.endTimestamp).shiftForPostCalculatedData() }
        val activity = windows.flatMap { db.getActivityDataByIdentifier(source, it.startTs, it.endTs).executeAsList() }
        val heartrate = windows.flatMap { db.getHeartrateDataByIdentifier(source, it.startTs, it.endTs).executeAsList() }
        // intervalsOf returns only non-empty lists, so first() has an element. This start is the
        // key that all intervals are stored under.
        val start = intervals.first().startTimestamp
        db.transaction {
            // Null distances and energies count as 0. The heart rate is the mean of the non-null
            // row averages, truncated: 100 and 105 give 102. With no rows the mean is NaN and 0 is
            // stored.
            db.insertSession(
                hdid = source,
                id = id,
                startTime = start,
                endTime = intervals.last().endTimestamp,
                updatedAt = now().toEpochMilliseconds(),
                distance = activity.sumOf { it.distance ?: 0 }.toDouble(),
                steps = activity.sumOf { getTotalSteps(it.toActivityEntry()) },
                calories = activity.sumOf { it.energyExpenditure ?: 0 },
                averageHeartRate = heartrate.mapNotNull { it.avg_HR }.average().takeIf { !it.isNaN() }?.toInt() ?: 0,
                maxHeartRate = heartrate.maxOfOrNull { it.max_HRs } ?: 0,
                uploaded = false,
                uploadedAt = 0,
                score = null,
                intensity = null,
            )
            intervals.forEach { db.insertInterval(source, start, it.startTimestamp, it.endTimestamp) }
        }
        // Read back, so the result has the same shape as sessions later read with toSession.
        return toSession(db.getSession(source, id).executeAsOne(), db)
    }

    /**
     * The stretches between start or resume and pause or stop, in time order; null while the workout has not
     * been stopped.
     */
    private fun intervalsOf(events: List<DBSessionData>): List<Interval>? {
        // Events are taken in time order.
        val intervals = mutableListOf<Interval>()
        var open: Long? = null
        for (event in events.sortedBy { it.timestamp }) {
            val kind = SessionEvent.fromId(event.type)
            if (kind == SessionEvent.Start || kind == SessionEvent.Resume) {
                // A second Start or Resume while a stretch is open keeps the earlier time.
                // Example: Start 10, Pause 20, Resume 30, Resume 35, Stop 50 gives [10, 20] and
                // [30, 50].
                open = open ?: event.timestamp
            } else if (kind == SessionEvent.Pause || kind == SessionEvent.Stop) {
                // A Pause or Stop with no open stretch closes nothing.
                open?.let { intervals += Interval(it, event.timestamp) }
                open = null
                // The first Stop ends the scan, so later events are ignored; a Stop with no
                // stretch at all gives null.
                if (kind == SessionEvent.Stop) return intervals.takeIf { it.isNotEmpty() }
            }
        }
        // Kinds other than the four above are passed over; no Stop means the workout is still
        // running.
        return null
    }

    private suspend fun readHistory(watch: Watch) {
        // With no connection, syncFitness reports Error with this message.
        val io = watch.io ?: throw IOException("No watch connected")
        val source = watch.historyDeviceId
        // Reads after the newest stored record of this device, or from 0 when it has none.
        var since = db.getLatestTimestamp(source).executeAsOneOrNull() ?: 0L
        var first: Long? = null
        while (true) {
            val entries = io.readFitnessData(source, since)
            // An empty page ends the read; each non-empty page moves since to its newest record.
            if (entries.isEmpty()) break
            val syncedAt = now().toEpochMilliseconds()
            // A page is stored in one transaction, and all of its rows share the same sync time.
            db.transaction { entries.forEach { store(it, syncedAt) } }
            // Taken from the first page only.
            first = first ?: entries.minOf { it.timestamp }
            since = entries.maxOf { it.timestamp }
        }
        debug(tag) { "History read up to $since" }
        // Set before the nights are filed, so observers see the switch from fetching to
        // calculating.
        syncState.value = SyncResult(SyncState.Calculating)
        // From a day before the first new record, so that the night it falls in is found too.
        first?.let { fileNights(source, TimePeriod(it - 1.days.inWholeMilliseconds, now().toEpochMilliseconds())) }
    }

    /** Keeps each completed night of [period] as a sleep history row: when the sleeper fell asleep and woke. */
    private fun fileNights(source: HistoryDeviceId, period: TimePeriod) {
        // All rows filed in one call share this time.
        val syncedAt = now().toEpochMilliseconds()
        period.toSleepTimePeriods(db).forEach { night ->
            val session = night.toSleepSession(db.getSleepDataEntries(night, source).executeAsList())
            // Only Completed nights are kept; others are judged again on a later sync.
            if (session.state == SleepSessionState.Completed) {
                // The end is the start plus the total duration, not the last record's time.
                // Example: a first record at T with 7 h in all gives T + 25,200,000.
                val end = session.entries.first().timestamp + session.totalDuration.inWholeMilliseconds
                db.insertSleepHistoryData(source, session.entries.first().timestamp, end, syncedAt, syncedAt, null, null)
            }
        }
    }

    private fun store(entry: Entry, syncedAt: Long) {
        val hdid = entry.historyDeviceId
        val ts = entry.timestamp
        // Dispatches on the entry's class; any class not listed, such as UnknownEntry, falls to
        // else and is dropped. A missing low or high heart rate takes the measured heart rate. The
        // session id is narrowed with toInt, which keeps only the low 32 bits.
        when (entry) {
            is ActivityEntry -> db.insertActivityData(
                hdid, ts, entry.activityClass, entry.walkSteps, entry.runSteps, entry.otherSteps, entry.cadence, entry.speed,
                entry.distance, entry.energyExpenditure,
            )
            is HeartrateEntry -> db.insertHeartrateData(
                hdid, ts, entry.heartrateLow ?: entry.heartrate, entry.heartrateHigh ?: entry.heartrate, entry.confidence, entry.heartrate,
            )
            is RestingHeartrateEntry -> db.insertRestingHeartrateData(hdid, ts, entry.restingHeartrate)
            is SleepEntry -> db.insertSleepData(hdid, ts, entry.state.value)
            is StandEntry -> db.insertStand(hdid, ts, entry.stands)
            is ExerciseEntry -> db.insertExercise(hdid, ts, entry.activeMinutes)
            is FitnessIndexEntry -> db.insertFitnessIndex(hdid, ts, entry.fitnessIndex)
            is SpeedCalibrationEntry -> db.insertSpeedCalibration(hdid, ts, entry.coefficient)
            is WristEntry -> db.insertWrist(hdid, ts, entry.state.id)
            is StressEntry -> db.insertStress(hdid, ts, entry.stress)
            is PowerEntry -> db.insertPower(hdid, ts, entry.state.id)
            is DebugEntry -> db.insertDebug(hdid, ts, entry.type, entry.value)
            is DiagnosticsEntry -> db.insertDiagnostics(hdid, ts, entry.key, entry.value)
            is SessionEntry -> db.insertSessionData(hdid, ts, entry.event.id, entry.sessionId.toInt(), entry.gps, syncedAt)
            else -> Unit
        }
    }

    /** On each sync of a watch without a display: the day's steps, and the days before that the phone missed. */
    private suspend fun syncSteps(watch: Watch) {
        // Runs a round each time the watch's state emits Ready, for as long as the watch's scope
        // lives.
        watch.state.filter { it == Watch.WatchState.Ready }.collect {
            // Failures are caught per round, so one failed fetch does not end the loop.
            try {
                // Each round gets a new WatchFitnessSync for the watch.
                stepFetcher.fetch(fitnessSyncOf(watch)) {
                    val today = TimePeriod.day().shiftForPostCalculatedData()
                    // The day's steps are summed over today's shifted window and passed on with
                    // today's local day of the month.
                    onStepsNow(db.getSumSteps(today.startTs, today.endTs).executeAsOne().toInt(), getLocalDateTime().dayOfMonth)
                }
            } catch (e: Exception) {
                warn(tag, throwable = e) { "Step sync failed" }
            }
        }
    }

    /**
     * io, the goals and the profile are all handed over as functions, so each is read when the
     * sync uses it rather than now.
     */
    private fun fitnessSyncOf(watch: Watch) = WatchFitnessSync({ watch.io }, db, watch.historyDeviceId, { getGoalOnce(now().toEpochMilliseconds()) }, ::fitnessConfig)

    /** The profile as the watch's fitness algorithms take it. */
    private fun fitnessConfig(): FitnessConfig {
        // With no profile row, every value is null and the gender is the Male id.
        val stored = db.getProfileAt(now().toEpochMilliseconds()).executeAsOneOrNull()
        return FitnessConfig(
            height = stored?.height,
            weight = stored?.weight,
            dateOfBirthTs = stored?.ts_of_birth,
            gender = stored?.gender ?: FitnessProvider.Profile.Gender.Male.id,
            measurement = stored?.measurement,
        )
    }

    private fun stepSum(timePeriod: TimePeriod): ShiftedStepEntryFlow {
        // The same shifted window is used for the query and is handed to the flow; the sum goes on
        // as a Double.
        val shifted = timePeriod.shiftForPostCalculatedData()
        return ShiftedStepEntryFlow(
            db.getSumSteps(shifted.startTs, shifted.endTs).asFlow().mapToOne(ioDispatcher()).map { it.toDouble() },
            shifted,
        )
    }

    /** Energy spent in [timePeriod], in kilocalories. */
    public data class CalorieEntry(val timePeriod: TimePeriod, val calories: Int)

    /** The profile in force now; a change is stored as a new profile from now on. */
    private inner class StoredProfile : FitnessProvider.Profile {
        /**
         * A getter, so each property reads the row in force at that moment.
         */
        private val stored: DBProfile? get() = db.getProfileAt(now().toEpochMilliseconds()).executeAsOneOrNull()

        override val bedtime: Bedtime get() = stored?.bedtime ?: Bedtime.defaultBedtime()

        override suspend fun getBedtime(): Bedtime = withContext(ioDispatcher()) { bedtime }

        override suspend fun setBedtime(bedtime: Bedtime): Unit = withContext(ioDispatcher()) {
            // The current row is copied with only the bedtime changed, so the other settings carry
            // over into the new row stamped now.
            val profile = stored
            db.insertProfile(
                now().toEpochMilliseconds(), profile?.height, profile?.weight, profile?.ts_of_birth, profile?.gender,
                profile?.measurement, profile?.temperature, bedtime.hour, bedtime.minute,
            )
        }

        /**
         * A null or unknown id reads as Metric.
         */
        override val measurement: FitnessProvider.Profile.Measurement
            get() = FitnessProvider.Profile.Measurement.entries.firstOrNull { it.id == stored?.measurement }
                ?: FitnessProvider.Profile.Measurement.Metric

        /**
         * A null or unknown id reads as Celsius.
         */
        override val temperatureUnit: FitnessProvider.Profile.Temperature
            get() = FitnessProvider.Profile.Temperature.entries.firstOrNull { it.id == stored?.temperature }
                ?: FitnessProvider.Profile.Temperature.Celsius

        override val dateOfBirth: Long? get() = stored?.ts_of_birth

        /**
         * Not suspending, unlike setBedtime, so the insert runs on the caller's thread; the other
         * fields are copied the same way.
         */
        override fun setTemperatureUnit(unit: FitnessProvider.Profile.Temperature) {
            val profile = stored
            db.insertProfile(
                now().toEpochMilliseconds(), profile?.height, profile?.weight, profile?.ts_of_birth, profile?.gender,
                profile?.measurement, unit.id, profile?.bedtime_hour, profile?.bedtime_min,
            )
        }
    }

    private companion object {
        /** Goals are the wearer's, whichever watch is worn. */
        val GOALS_OWNER = HistoryDeviceId.none()
    }
}

/** The night as a history entry: from falling asleep, with the time spent in each kind of sleep. */
private fun SleepSession.toHistoryEntry(source: HistoryDeviceId): SleepHistoryEntry {
    // first() throws on an empty list, so the session passed in must have entries.
    val start = entries.first().timestamp
    val end = start + totalDuration.inWholeMilliseconds
    // Each entry lasts until the next one, and the last until the end. Example: LIGHT at 0, DEEP
    // at 60 min, LIGHT at 150 min, 8 h in all: LIGHT 60 + 330 = 390 min, DEEP 90 min.
    val stages = entries.zipWithNext { entry, next -> entry.state to next.timestamp - entry.timestamp } +
        listOf(entries.last().state to end - entries.last().timestamp)
    // A span that comes out negative, when the total is shorter than the last entry's offset,
    // counts as 0.
    return SleepHistoryEntry(
        historyDeviceId = source,
        timestamp = start,
        end = end,
        deepSleepMs = stages.filter { it.first == SleepType.DEEP }.sumOf { it.second.coerceAtLeast(0) },
        lightSleepMs = stages.filter { it.first == SleepType.LIGHT }.sumOf { it.second.coerceAtLeast(0) },
        totalDurationMs = totalDuration.inWholeMilliseconds,
        awakeAmount = awakeAmount,
    )
}

/**
 * The stand goal is read from inactivity_goal and the exercise goal from distance_goal.
 */
private fun DBGoal.toHealthGoals() = HealthGoals(steps = step_goal, stand = inactivity_goal, exercise = distance_goal)

private fun DBActivityData.toActivityEntry() =
    ActivityEntry(hdid, timestamp, activityClass, walkSteps, runSteps, otherSteps, cadence, speed, distance, energyExpenditure)

/**
 * The average heart rate falls back to the highest when it is null, and confidence comes from
 * min_HRv, or 0 when that is null.
 */
private fun DBHeartrateData.toHeartrateEntry() =
    HeartrateEntry(hdid, timestamp, heartrate = avg_HR ?: max_HRs, confidence = min_HRv ?: 0, heartrateLow = min_HRs, heartrateHigh = max_HRs)
