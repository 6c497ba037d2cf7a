/*
 * Loads one detailed fitness session, found by its start instant, and turns it into a single
 * UIState published through a MutableStateFlow. loadUIState must complete first, because it fills
 * the lateinit session fields that deleteWorkout and getSummary read. From the session it derives
 * a header summary, a metric list, chart data with visibility flags, and a map position, bounds
 * and polyline built from the route. Deleting the session reports whether the provider still has
 * valid sessions.
 */
package com.ixlanor.secondo.screens.workout.detail

import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.provider.location.getCityName
import com.ixlanor.secondo.screens.workout.utils.createPolyline
import com.ixlanor.secondo.screens.workout.utils.pathColor
import com.ixlanor.secondo.screens.workout.utils.getPoint
import com.ixlanor.secondo.screens.workout.utils.latLangBounds
import com.ixlanor.watch.device.DateFormatter
import com.ixlanor.watch.fitness.FitnessProvider
import com.ixlanor.watch.fitness.Session
import com.ixlanor.watch.fitness.SessionType
import com.ixlanor.watch.graphs.BarEntry
import com.ixlanor.watch.graphs.PointEntry
import com.ixlanor.watch.provider.hourMinuteFormat
import com.ixlanor.watch.strings.Key
import com.ixlanor.watch.utils.WatchLibResult
import com.ixlanor.watch.workout.MetricItem
import com.ixlanor.watch.workout.SessionListItem
import com.ixlanor.watch.workout.metricItems
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.PolylineOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.datetime.Instant

class WorkoutDetailsViewModel(
    private val start: Instant,
    private val fitnessProvider: FitnessProvider,
    private val getAppString: (Key) -> String,
    private val dateFormatter: (String) -> DateFormatter,
) {
    /**
     * Reading this or session before loadUIState has assigned it throws
     * UninitializedPropertyAccessException; the private setter leaves loadUIState as the only
     * writer.
     */
    lateinit var detailedSession: Session
        private set
    lateinit var session: SessionListItem
        private set

    /**
     * Starts as an all-default UIState, so observers get empty, hidden content until loadUIState
     * replaces it.
     */
    var uiState: MutableStateFlow<UIState> = MutableStateFlow(UIState())

    /**
     * The activity label comes from an exhaustive when over the session type. The date and time
     * strings both format the same timestamp with two formatters. The city lookup result is passed
     * as the fifth argument, address.
     */
    private fun getSummary(item: SessionListItem): Overview {
        val dateFormatter = dateFormatter("EEEE dd MMM")
        // The local dateFormatter shadows the constructor's formatter factory, so this. is needed
        // to reach the factory again.
        val timeFormatter = this.dateFormatter(hourMinuteFormat)

        val activity = when (item.sessionType) {
            SessionType.Running -> getAppString(Key.workout_type_run)
            SessionType.Walking -> getAppString(Key.workout_type_walk)
            SessionType.Bike -> getAppString(Key.workout_type_bike)
            SessionType.Other -> getAppString(Key.workout_type_other)
        }

        // City name of the route's first point, empty when there is no route
        val time = item.route.firstOrNull()?.getCityName(ProviderFactory.getAndroidLocationBackend()) ?: ""

        return Overview(item.sessionType, activity, dateFormatter.format(item.timestamp), timeFormatter.format(item.timestamp), time)
    }

    /**
     * Needs detailedSession loaded. A Success from the provider becomes a success carrying
     * hasValidSessions(). Any other result becomes a failure.
     */
    suspend fun deleteWorkout(): Result<Boolean> {
        val workout = detailedSession
        val result = fitnessProvider.deleteSession(workout)
        return if (result is WatchLibResult.Success) {
            Result.success(fitnessProvider.hasValidSessions())
        } else {
            Result.failure(Exception("Failed to delete workout"))
        }
    }

    suspend fun loadUIState() {
        // Every provider call and the state update run on the IO dispatcher.
        withContext(Dispatchers.IO) {
            // The profile's measurement is read once and used for both the list-item conversion
            // and the chart state.
            val measurement = fitnessProvider.getProfile().measurement
            // When no session matches the start millis, !! throws NullPointerException out of
            // loadUIState, and uiState keeps its previous value.
            detailedSession = fitnessProvider.getSessionsDetailed(start.toEpochMilliseconds())!!
            session = SessionListItem.fromSession(detailedSession, measurement)
            // The whole state is replaced in one update. The heart rate and elevation charts are
            // shown only with two or more entries, so a single sample gives false. The splits
            // chart needs at least one split.
            uiState.update {
                UIState(
                    isValidRoute = session.route.isNotEmpty(),
                    overview = getSummary(session),
                    metrics = metricItems(session),
                    chartUIState = UIStateChart(
                        session.heartrates,
                        session.elevations,
                        session.splits,
                        session.elevationGain,
                        session.rawAverageHeartrate,
                        session.heartrates.size > 1,
                        session.elevations.size > 1,
                        session.splits.isNotEmpty(),
                        measurement,
                    ),
                    mapsUIState = MapsUIState(
                        getPoint(session.route),
                        latLangBounds(session.route),
                        createPolyline(session.route, pathColor),
                    ),
                )
            }
        }
    }

    data class UIState(
        val isValidRoute: Boolean = false,
        val overview: Overview = Overview(),
        val metrics: List<MetricItem> = emptyList(),
        val chartUIState: UIStateChart = UIStateChart(),
        val mapsUIState: MapsUIState = MapsUIState(),
    )

    /**
     * All three fields stay null until a session is loaded.
     */
    data class MapsUIState(
        val location: LatLng? = null,
        val bounds: LatLngBounds? = null,
        val polyline: PolylineOptions? = null,
    )

    data class Overview(
        val type: SessionType = SessionType.Running,
        val activity: String = "",
        val date: String = "",
        val time: String = "",
        val address: String = "",
    )

    /**
     * By default every chart is hidden and the unit system is Metric.
     */
    data class UIStateChart(
        val heartRateEntries: List<PointEntry> = emptyList(),
        val elevationEntries: List<PointEntry> = emptyList(),
        val splitData: List<BarEntry> = emptyList(),
        val elevationGain: String = "",
        val averageHeartRate: Int = 0,
        val showHeartRateChart: Boolean = false,
        val showElevationChart: Boolean = false,
        val showSplitsChart: Boolean = false,
        val measurement: FitnessProvider.Profile.Measurement = FitnessProvider.Profile.Measurement.Metric,
    )
}
