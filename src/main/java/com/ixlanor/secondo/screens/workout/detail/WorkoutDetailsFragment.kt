/*
 * Shows one workout by building a view model for the start time in its arguments and loading its
 * UI state once. It then collects that state, along with whether Strava is connected, while the
 * lifecycle allows. The map's state, whether it is expanded and whether it has loaded are all
 * remembered in the composition. The screen's callbacks route to MapState, navigation, the view
 * model and the Strava client. The toolbar waits for the map to load, but only when there is a
 * route to show. The TCX export is handed to the system share chooser as plain intent text.
 */
package com.ixlanor.secondo.screens.workout.detail

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.ComposeFragment
import com.ixlanor.secondo.screens.workout.heartrate.WorkoutHeartRateDetailFragment
import com.ixlanor.secondo.widget.chart.getChartViewTheme
import com.ixlanor.secondo.widget.compose.LocalAppColorHighlight
import com.ixlanor.watch.ServiceLocator
import com.ixlanor.watch.strings.getAppString
import com.ixlanor.watch.utils.WatchLibResult
import kotlinx.coroutines.launch
import kotlinx.datetime.Instant

private const val SESSION_ID_KEY: String = "sessionID"
private const val IN_WORKOUT_HISTORY_KEY: String = "historyID"

/**
 * A workout's details: its route on the map, its figures and charts, and deleting it, uploading it to Strava and
 * sharing it as a TCX file. The workout is the one that started at the time [SESSION_ID_KEY] holds (epoch ms);
 * [IN_WORKOUT_HISTORY_KEY] when it was opened from the list of workouts.
 */
class WorkoutDetailsFragment : ComposeFragment() {
    override val name: String = "WorkoutDetailsFragment"

    /**
     * Reads the arguments on each access, and requireArguments throws if there are none. A missing
     * key reads as 0, which is the epoch.
     */
    private val start: Instant get() = Instant.fromEpochMilliseconds(requireArguments().getLong(SESSION_ID_KEY))

    @Composable
    override fun ComposeContent() {
        // Created once per composition, so start is read only here.
        val viewModel = remember {
            WorkoutDetailsViewModel(start, ProviderFactory.watch.fitness(), { getAppString(it) }, { ServiceLocator.stringsBackend.createDateFormatter(it) })
        }
        val uiState by viewModel.uiState.collectAsStateWithLifecycle()
        val stravaConnected by ProviderFactory.stravaClient.isConnected.collectAsStateWithLifecycle()
        val mapState = remember { MapState() }
        // Starts false, which matches the collapsed zoom that configureMapOnStart leaves the
        // camera at.
        var isMapExpanded by remember { mutableStateOf(false) }
        // Set only by onMapLoaded, so the toolbar stays hidden until the map is drawn.
        var isMapLoaded by remember { mutableStateOf(false) }
        val scope = rememberCoroutineScope()
        // The Unit key runs the load once, when the content enters the composition.
        LaunchedEffect(Unit) { viewModel.loadUIState() }

        WorkoutDetailScreen(
            uiState = uiState,
            showMap = uiState.isValidRoute,
            // Without a route there is no map to wait for.
            isToolbarVisible = isMapLoaded || !uiState.isValidRoute,
            isMapExpanded = isMapExpanded,
            showStravaButtons = stravaConnected,
            chartTheme = remember { getChartViewTheme() },
            loadingColor = LocalAppColorHighlight.current,
            onToggleMapExpansion = {
                isMapExpanded = !isMapExpanded
                mapState.toggleMapExpansion(isMapExpanded)
            },
            onNavigateBack = { mainController.goBack() },
            onHeartRateClick = { mainController.gotoNextFragment(WorkoutHeartRateDetailFragment.newInstance()) },
            // The app has no screen of a workout's elevation of its own: the chart above is all there is.
            onElevationClick = {},
            onDeleteWorkout = {
                viewModel.deleteWorkout().onSuccess { mainController.goBack() }
            },
            onUploadToStrava = {
                scope.launch {
                    // Only a Success result counts as uploaded. Any other result shows the failure
                    // message.
                    val uploaded = ProviderFactory.stravaClient.uploadSession(viewModel.detailedSession) is WatchLibResult.Success
                    Toast.makeText(requireContext(), if (uploaded) "Uploaded to Strava" else "Upload to Strava failed", Toast.LENGTH_SHORT).show()
                }
            },
            onShareTcxFile = { shareTcx(ProviderFactory.stravaClient.createTcx(viewModel.detailedSession)) },
            renderMap = {
                GoogleMapAndroidView(
                    onMapLoaded = { map ->
                        val maps = uiState.mapsUIState
                        mapState.configureMapOnStart(map, maps.location, maps.bounds, maps.polyline)
                        isMapLoaded = true
                    },
                    update = {},
                )
            },
        )
    }

    /**
     * Sends the TCX content itself as the text extra, not as an attached file. The chooser has no
     * title.
     */
    private fun shareTcx(tcx: String) {
        val send = Intent(Intent.ACTION_SEND).apply {
            type = "application/vnd.garmin.tcx+xml"
            putExtra(Intent.EXTRA_SUBJECT, "workout.tcx")
            putExtra(Intent.EXTRA_TEXT, tcx)
        }
        startActivity(Intent.createChooser(send, null))
    }

    companion object {
        /**
         * startTime is in epoch milliseconds and becomes start when it is read back.
         */
        fun newInstance(startTime: Long, inWorkoutHistory: Boolean = false) = WorkoutDetailsFragment().apply {
            arguments = Bundle().apply {
                putLong(SESSION_ID_KEY, startTime)
                putBoolean(IN_WORKOUT_HISTORY_KEY, inWorkoutHistory)
            }
        }
    }
}
