/*
 * Draws a workout's detail sheet: a map header carrying the session summary, a metrics grid, heart
 * rate, elevation and splits charts, and action buttons, with a toolbar overlaid on top. All state
 * is hoisted: the caller supplies the UI state, the map and toolbar flags and every callback, and
 * the map itself arrives as a composable slot. The column's ScrollState is shared with the
 * toolbar, whose background opacity follows the scroll offset. Expanding the map scrolls back to
 * the top and locks scrolling. When isToolbarVisible turns true, the map's cover fades out in step
 * with the toolbar's map icon fading in. Deleting goes through a bottom dialog whose confirm
 * button stays busy while the suspend callback runs.
 */
package com.ixlanor.secondo.screens.workout.detail

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.Crossfade
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.AndroidComposeTheme
import com.ixlanor.commonui.ButtonOutlined
import com.ixlanor.commonui.CircularLoadingIndicator
import com.ixlanor.commonui.FestinaComposeThemeProvider
import com.ixlanor.commonui.TopBar
import com.ixlanor.commonui.VerticalGrid
import com.ixlanor.commonui.fadingEdgeBottom
import com.ixlanor.secondo.R
import com.ixlanor.secondo.databinding.DialogGenericBinding
import com.ixlanor.secondo.provider.MainFonts
import com.ixlanor.secondo.screens.createBottomDialog
import com.ixlanor.secondo.utils.Loading
import com.ixlanor.secondo.widget.compose.BackgroundCardNinePatchBox
import com.ixlanor.secondo.widget.compose.ElevationDetailChartView
import com.ixlanor.secondo.widget.compose.HeartRateDetailChartView
import com.ixlanor.secondo.widget.compose.SplitChartView
import com.ixlanor.watch.fitness.SessionType
import com.ixlanor.watch.image.Kolor
import com.ixlanor.watch.theme.ChartTheme
import com.ixlanor.watch.theme.DarkThemeChartColors
import com.ixlanor.watch.workout.MetricItem
import kotlinx.coroutines.launch

/**
 * Height of the map while collapsed; MapOverview also gives the session summary this height when
 * there is a valid route, so the summary lines up with the map's bottom edge.
 */
private val collapsedMapHeight = 250.dp
/**
 * Delay before the map cover fades out and the toolbar's map icon fades in; both use it, so the
 * two start together.
 */
private const val mapDelayDuration = 800
/**
 * Length of both of those fades; with the delay, both finish 1150 ms after isToolbarVisible
 * becomes true.
 */
private const val mapFadeDuration = 350

@Composable
fun WorkoutDetailScreen(
    uiState: WorkoutDetailsViewModel.UIState,
    showMap: Boolean,
    isToolbarVisible: Boolean,
    isMapExpanded: Boolean,
    showStravaButtons: Boolean,
    chartTheme: ChartTheme,
    loadingColor: Color,
    onToggleMapExpansion: () -> Unit,
    onNavigateBack: () -> Unit,
    onHeartRateClick: () -> Unit,
    onElevationClick: () -> Unit,
    onDeleteWorkout: suspend () -> Unit,
    onUploadToStrava: () -> Unit,
    onShareTcxFile: () -> Unit,
    renderMap: @Composable () -> Unit
) {
    // Created here rather than inside the column so AnimatedToolbar can read the same scroll
    // offset.
    val scrollState = rememberScrollState()

    // Keyed on the flag, so it runs again only when expansion changes; collapsing leaves the
    // scroll position where it is.
    LaunchedEffect(isMapExpanded) {
        if (isMapExpanded) {
            // Brings the map back to the top before scrolling is disabled below, so the expanded
            // map fills the viewport instead of being partly scrolled away.
            scrollState.animateScrollTo(0, spring())
        }
    }

    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp))
            .background(MaterialTheme.colors.surface)
            .fillMaxSize()
    ) {
        // Scrolling is turned off while the map is expanded, so drags reach the map rather than
        // moving the sheet.
        Column(
            modifier = Modifier
                .verticalScroll(scrollState, enabled = !isMapExpanded)
        ) {
            // The map and the session summary come first, so they scroll away under the toolbar.
            MapOverview(
                overview = uiState.overview,
                showMap = showMap,
                isMapExpanded = isMapExpanded,
                isToolbarVisible = isToolbarVisible,
                hasValidRoute = uiState.isValidRoute,
                loadingColor = loadingColor,
                renderMap = renderMap
            )

            Spacer(modifier = Modifier.height(32.dp))

            Metrics(
                metrics = uiState.metrics,
                modifier = Modifier.padding(horizontal = 40.dp)
            )

            Spacer(modifier = Modifier.height(32.dp))

            Charts(
                chart = uiState.chartUIState,
                theme = chartTheme,
                onHeartRateClick = onHeartRateClick,
                onElevationClick = onElevationClick
            )

            // Delete and export actions appear only once there are metrics to show; with an empty
            // list the sheet ends after the charts.
            if (uiState.metrics.isNotEmpty()) {
                Spacer(modifier = Modifier.height(16.dp))
                DeleteWorkoutButton(onDeleteWorkout)

                if (showStravaButtons) {
                    Spacer(modifier = Modifier.height(16.dp))
                    StravaButtons(onUploadToStrava = onUploadToStrava, onShareTcxFile = onShareTcxFile)
                }
            }

            Spacer(modifier = Modifier.height(56.dp))
        }

        // Drawn last in the Box, so it sits above the scrolling column.
        AnimatedToolbar(scrollState, isToolbarVisible, isMapExpanded, onToggleMapExpansion, onNavigateBack)
    }
}

@Preview(showSystemUi = true, showBackground = true)
@Composable
private fun PreviewWorkoutDetailScreen() {
    // Preview with the map hidden and the toolbar not yet visible; UIState fields other than the
    // overview keep their defaults.
    AndroidComposeTheme(
        provider = FestinaComposeThemeProvider
    ) {
        WorkoutDetailScreen(
            uiState = WorkoutDetailsViewModel.UIState(
                overview = WorkoutDetailsViewModel.Overview(SessionType.Bike, "First!", "29 April", "10:30", "Sample Street"),
            ),
            showMap = false,
            isToolbarVisible = false,
            isMapExpanded = false,
            chartTheme = previewChartTheme(),
            loadingColor = MaterialTheme.colors.primary,
            onToggleMapExpansion = {},
            onNavigateBack = {},
            onHeartRateClick = {},
            onElevationClick = {},
            onDeleteWorkout = { },
            onUploadToStrava = { },
            onShareTcxFile = { },
            showStravaButtons = true,
            renderMap = {}
        )
    }
}

@Composable
private fun AnimatedToolbar(
    state: ScrollState,
    isToolbarVisible: Boolean,
    isMapExpanded: Boolean,
    onToggleMapExpansion: () -> Unit,
    onNavigateBack: () -> Unit
) {
    // The title fades out in 150 ms when the map expands and back in over 200 ms when it
    // collapses.
    val titleAlpha by animateFloatAsState(
        targetValue = if (isMapExpanded) 0f else 1f,
        animationSpec = tween(
            durationMillis = if (isMapExpanded) 150 else 200,
            delayMillis = 0
        ),
        label = "Back navigation icon animation"
    )

    Box {
        // Measured height of the toolbar in pixels; it starts at 0 until the first layout reports
        // a size.
        var toolbarHeight by remember { mutableIntStateOf(0) }
        // Background fades in as the content scrolls under the toolbar
        Box(
            Modifier
                .onGloballyPositioned {
                    toolbarHeight = it.size.height
                }
                .graphicsLayer {
                    // Opacity is the scroll offset divided by the toolbar height, clamped to 0..1;
                    // for example, 60 px scrolled under a 120 px toolbar gives 0.5, and 240 px
                    // gives 2, clamped to fully opaque.
                    alpha = (state.value.toFloat() / toolbarHeight).coerceIn(0f, 1f)
                }
                .matchParentSize()
                .background(MaterialTheme.colors.surface)
        )

        // While the map is expanded, no painter is passed, so the close icon goes away and only
        // the map toggle stays.
        TopBar(
            painter = if (!isMapExpanded) painterResource(R.drawable.ic_close) else null,
            onClick = onNavigateBack,
            title = stringResource(R.string.health),
            alpha = titleAlpha,
            content = {
                AnimatedVisibility(
                    visible = isToolbarVisible,
                    enter = fadeIn(animationSpec = tween(
                        durationMillis = mapFadeDuration,
                        delayMillis = mapDelayDuration
                    ))
                ) {
                    // Switches between the collapse and expand icons, with the same 150/200 ms
                    // timings as the title fade.
                    Crossfade(
                        targetState = isMapExpanded,
                        animationSpec = tween(
                            durationMillis = if (isMapExpanded) 150 else 200,
                            delayMillis = 0
                        ),
                        label = "Expand/Collapse map icon animation"
                    ) { showCloseIcon ->
                        IconButton(onClick = onToggleMapExpansion) {
                            val iconRes = if (showCloseIcon) R.drawable.ic_fullscreen_close else R.drawable.ic_fullscreen_open
                            val contentDescription = if (showCloseIcon) "Collapse map" else "Expand map"
                            Icon(painterResource(iconRes), contentDescription)
                        }
                    }
                }
            }
        )
    }
}

@Composable
private fun MapOverview(
    overview: WorkoutDetailsViewModel.Overview,
    showMap: Boolean,
    isMapExpanded: Boolean,
    isToolbarVisible: Boolean,
    hasValidRoute: Boolean,
    loadingColor: Color,
    renderMap: @Composable () -> Unit
) {
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // Without the map, the Box is sized only by the session summary.
        if (showMap) {
            ExpandableMapView(
                isToolbarVisible = isToolbarVisible,
                isMapExpanded = isMapExpanded,
                loadingColor = loadingColor,
                renderMap = renderMap
            )
        }

        // Aligned to the bottom of the Box, which while expanded is as tall as the screen, so the
        // summary follows the map's lower edge down.
        val sessionModifier = Modifier
            .align(Alignment.BottomStart)
            .padding(start = 40.dp, end = 40.dp)
            .let {
                // With a route, the summary takes the collapsed map height and its column arranges
                // items to the bottom, placing the text over the map's lower part.
                if (hasValidRoute) {
                    it.height(collapsedMapHeight)
                } else {
                    // Without a route, a fixed top offset keeps the summary clear of the toolbar
                    // instead.
                    it.padding(top = 88.dp)
                }
            }
            .padding(bottom = if (isMapExpanded) 24.dp else 8.dp)

        SessionOverview(
            overview = overview,
            modifier = sessionModifier
        )
    }
}

@Composable
private fun ExpandableMapView(
    isToolbarVisible: Boolean,
    isMapExpanded: Boolean,
    loadingColor: Color,
    modifier: Modifier = Modifier,
    renderMap: @Composable () -> Unit
) {
    // Expanded height is the full screen height taken from the configuration, not the height of
    // the sheet.
    val targetHeight = if (isMapExpanded) {
        LocalConfiguration.current.screenHeightDp.dp
    } else {
        collapsedMapHeight
    }

    // Expanding takes 250 ms and collapsing 300 ms.
    val animationDuration = if (isMapExpanded) 250 else 300
    val height by animateDpAsState(
        targetValue = targetHeight,
        animationSpec = tween(
            durationMillis = animationDuration,
            delayMillis = 0
        ),
        label = "Map height animation"
    )

    val surface = MaterialTheme.colors.surface
    // The bottom 100 dp fade from the surface colour to transparent, blending the map into the
    // sheet below it.
    Box(
        modifier = modifier
            .height(height)
            .fillMaxWidth()
            .fadingEdgeBottom(100.dp, listOf(surface, Color.Transparent)),
        contentAlignment = Alignment.TopStart
    ) {
        // The map is drawn first, so the cover and loading indicator below are layered on top of
        // it.
        renderMap()

        // Opaque surface cover that hides the map until the toolbar becomes visible; it has no
        // enter transition, so it is shown at once, and it fades out only after mapDelayDuration.
        AnimatedVisibility(
            visible = !isToolbarVisible,
            enter = EnterTransition.None,
            exit = fadeOut(
                animationSpec = tween(
                    durationMillis = mapFadeDuration,
                    delayMillis = mapDelayDuration
                )
            )
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.colors.surface)
            )
        }

        // The loading indicator fades out over 800 ms with no delay, so it is gone as the cover
        // starts fading; the layer shifts it up by 20 px.
        AnimatedVisibility(
            visible = !isToolbarVisible,
            modifier = Modifier.graphicsLayer { translationY = -20f },
            enter = EnterTransition.None,
            exit = fadeOut(
                animationSpec = tween(
                    durationMillis = 800,
                    delayMillis = 0
                )
            )
        ) {
            CircularLoadingIndicator(color = loadingColor)
        }
    }
}

@Composable
private fun SessionOverview(
    overview: WorkoutDetailsViewModel.Overview,
    modifier: Modifier = Modifier
) {
    // Bottom arrangement matters only when the modifier gives the column a fixed height, which is
    // the valid-route case above.
    Column(modifier = modifier, verticalArrangement = Arrangement.Bottom) {
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = overview.activity,
                style = MaterialTheme.typography.h1,
                color = MaterialTheme.colors.onSurface
            )

            Icon(
                painter = painterResource(
                    id = when (overview.type) {
                        // The when covers each SessionType case shown, and the chosen icon is
                        // drawn at 70% scale.
                        SessionType.Running -> R.drawable.ic_run
                        SessionType.Walking -> R.drawable.ic_walk
                        SessionType.Bike -> R.drawable.ic_bike
                        SessionType.Other -> R.drawable.ic_other
                    }
                ),
                contentDescription = overview.activity,
                modifier = Modifier.graphicsLayer(scaleX = 0.7f, scaleY = 0.7f),
                tint = MaterialTheme.colors.onSurface
            )
        }

        Spacer(modifier = Modifier.height(4.dp))
        // Date and time are joined with a comma and a space, both in secondary text at 70%
        // opacity.
        Text(text = overview.date + ", " + overview.time, style = MaterialTheme.typography.h3, color = MaterialTheme.colors.onSurface.copy(0.7f))
        Text(text = overview.address, style = MaterialTheme.typography.h3, color = MaterialTheme.colors.onSurface.copy(0.7f))
    }
}

@Composable
private fun Metrics(
    metrics: List<MetricItem>,
    modifier: Modifier = Modifier
) {
    // Metrics are laid out with 16 dp between columns and between rows.
    VerticalGrid(
        modifier = modifier,
        metrics = metrics,
        spacing = 16.dp,
        rowSpacing = 16.dp
    ) { item ->
        ComposableSingletons.WorkoutDetailsScreen.metricItemContent(item)
    }
}

@Composable
private fun Charts(chart: WorkoutDetailsViewModel.UIStateChart, theme: ChartTheme, onHeartRateClick: () -> Unit, onElevationClick: () -> Unit) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier.padding(horizontal = 16.dp)
    ) {
        // HR
        if (chart.showHeartRateChart) {
            // The heart rate chart is given a fixed height of 170 dp, the same height as the
            // elevation chart.
            LineChartContainer(stringResource(R.string.health_measurement_heart_rate_title), onHeartRateClick) {
                HeartRateDetailChartView(Modifier.fillMaxWidth().height(170.dp), chart.heartRateEntries, chart.averageHeartRate, theme)
            }
        }

        // Elevation
        if (chart.showElevationChart) {
            // The gap is added only together with the elevation chart, so no stray space is left
            // when that chart is hidden.
            Spacer(modifier = Modifier.height(16.dp))
            LineChartContainer(stringResource(R.string.health_workouts_detail_elevation_title), onElevationClick) {
                ElevationDetailChartView(
                    Modifier.fillMaxWidth().height(170.dp),
                    chart.elevationEntries,
                    chart.measurement,
                    chart.elevationGain,
                    theme
                )
            }
        }

        // The splits section has a heading outside its card and no click target, unlike the two
        // line charts.
        if (chart.showSplitsChart) {
            Spacer(modifier = Modifier.height(24.dp))
            Text(text = stringResource(R.string.health_workouts_detail_splits_title), style = MaterialTheme.typography.h2, color = MaterialTheme.colors.onBackground, modifier = Modifier.padding(start = 24.dp))
            Spacer(modifier = Modifier.height(16.dp))
            BackgroundCardNinePatchBox(
                backgroundDrawableId =  R.drawable.graph_background,
            ) {
                // Splits are drawn with the same measurement setting the elevation chart uses.
                SplitChartView(
                    modifier = Modifier.fillMaxWidth(),
                    data = chart.splitData,
                    theme = theme,
                    sessionType = SessionType.Other,
                    measurement = chart.measurement
                )
            }
        }
    }
}

@Composable
private fun LineChartContainer(
    title: String,
    onClick: () -> Unit,
    content: @Composable () -> Unit
) {
    // Shared frame for the line charts: the chart comes first, with a title row and a chevron
    // button under it.
    BackgroundCardNinePatchBox(
        backgroundDrawableId = R.drawable.graph_background,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The chart slot is placed above the title, so the title row forms the card's footer.
            content()

            Spacer(modifier = Modifier.height(8.dp))
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = title,
                    style = MaterialTheme.typography.h2,
                    color = MaterialTheme.colors.onSurface,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
                // Clicking is limited to the chevron button; the chart area has no click handler
                // here.
                IconButton(
                    onClick = onClick,
                    modifier = Modifier.size(56.dp)
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_chevron_right),
                        contentDescription = title,
                        tint = MaterialTheme.colors.onSurface
                    )
                }
            }
        }
    }
}

@Composable
private fun DeleteWorkoutButton(onDeleteWorkout: suspend () -> Unit) {
    val context = LocalContext.current
    val coroutine = rememberCoroutineScope()
    // The dialog is built once and reused across recompositions; the Loading helper ties the
    // confirm button to the dialog's progress bar.
    val dialog = remember {
        context.createBottomDialog { bottomDialog, inflater ->
            val binding = DialogGenericBinding.inflate(inflater)
            val loading = Loading(binding.btnPrimary, binding.progressBar)

            binding.tvTitle.text = context.getString(R.string.settings_you_sure)
            binding.tvBody.text = context.getString(R.string.health_workouts_detail_dialog_delete_subtitle)
            binding.btnPrimary.text = context.getString(R.string.delete)
            binding.btnSecondary.text = context.getString(R.string.settings_cancel)

            // Deletion runs in the composition's coroutine scope, which is cancelled when the
            // button leaves the composition.
            binding.btnPrimary.setOnClickListener {
                coroutine.launch {
                    deleteWorkoutDialogClick(loading, onDeleteWorkout)
                }
            }
            // Cancel only dismisses the dialog; the workout stays untouched.
            binding.btnSecondary.setOnClickListener { bottomDialog.dismiss() }

            binding
        }
    }

    // When the button leaves the composition, the dialog is dismissed so it does not stay on
    // screen after the sheet is gone.
    DisposableEffect(Unit) {
        onDispose {
            dialog.dismiss()
        }
    }

    Box(
        Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        // Dismissing before showing means that if the dialog is already up, it is shown afresh
        // rather than twice.
        ButtonOutlined(
            onClick = {
                dialog.dismiss()
                dialog.show()
            }
        ) {
            Text("Delete workout")
        }
    }
}

@Composable
private fun StravaButtons(
    onUploadToStrava: () -> Unit,
    onShareTcxFile: () -> Unit
) {
    Column(
        Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Both actions are passed straight to the caller's callbacks, with no confirmation step.
        ButtonOutlined(
            onClick = onUploadToStrava
        ) {
            Text("Upload to Strava")

        }

        Spacer(modifier = Modifier.height(16.dp))

        ButtonOutlined(
            onClick = onShareTcxFile
        ) {
            Text("Share TCX file")
        }
    }
}

/** The chart theme of the previews: the dark chart colours with every app colour black. */
private fun previewChartTheme(): ChartTheme =
    ChartTheme(DarkThemeChartColors({ Kolor(0) }, { Kolor(0) }, { Kolor(0) }, { Kolor(0) }), MainFonts(), true)

/** Deletes the workout with the dialog's button busy meanwhile. */
private suspend fun deleteWorkoutDialogClick(loading: Loading, onDeleteWorkout: suspend () -> Unit) {
    // Marks the dialog's confirm button busy before the suspend callback starts.
    loading.invalidate(true)
    try {
        onDeleteWorkout()
    } finally {
        // Runs in a finally block, so the button is reset whether the callback returns, throws or
        // is cancelled with its scope.
        loading.invalidate(false)
    }
}
