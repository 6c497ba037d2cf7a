/*
 * Holds ready-made composable lambdas for the workout detail screen. These are a full-size surface
 * backdrop for animated visibility, a cell showing one labelled metric, captions for the delete,
 * upload and share buttons, and a plain surface background. A preview lambda builds a sample UI
 * state and chart theme, then renders WorkoutDetailScreen with empty callbacks and
 * backgroundContent as its last argument.
 */
package com.ixlanor.secondo.screens.workout.detail

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource

import com.ixlanor.commonui.CapsText
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.MainFonts
import com.ixlanor.watch.fitness.SessionType
import com.ixlanor.watch.image.Kolor
import com.ixlanor.watch.theme.ChartTheme
import com.ixlanor.watch.theme.DarkThemeChartColors
import com.ixlanor.watch.workout.MetricItem
import com.ixlanor.watch.workout.MetricType

internal object ComposableSingletons {

    /**
     * Each lambda is an object-level val, so it is created once and the same instance is handed
     * out on every use instead of a new one per recomposition.
     */
    object WorkoutDetailsScreen {
        /**
         * fillMaxSize lets the surface colour cover the whole area of the animated content, and
         * RectangleShape keeps the fill square-cornered.
         */
        internal val animatedVisibilityContent: @Composable AnimatedVisibilityScope.() -> Unit = {
            Box(
                Modifier.fillMaxSize()
                    .background(MaterialTheme.colors.surface, RectangleShape),
            )
        }

        /**
         * Shows one metric as a column with the localized label on top and the value below. The
         * value string is shown exactly as given, for example "3.02 km" or "05:50 / km".
         */
        internal val metricItemContent: @Composable (MetricItem) -> Unit = { metric ->
            Column {
                // The when is used as a value, so it must cover every MetricType. Adding a type
                // means adding its label resource here. STEPS reuses the general steps title
                // rather than a workout-metric string.
                val label: String = when (metric.type) {
                    MetricType.ACTIVE_TIME -> stringResource(R.string.health_workouts_metric_moving_time)
                    MetricType.TOTAL_TIME -> stringResource(R.string.health_workouts_metric_elapsed_time)
                    MetricType.DISTANCE -> stringResource(R.string.health_workouts_metric_distance)
                    MetricType.STEPS -> stringResource(R.string.steps_title)
                    MetricType.PACE_AVG -> stringResource(R.string.health_workouts_metric_average_pace)
                    MetricType.SPEED_AVG -> stringResource(R.string.health_workouts_metric_average_speed)
                    MetricType.ACTIVE_CALORIES -> stringResource(R.string.health_workouts_metric_calories_active)
                    MetricType.TOTAL_CALORIES -> stringResource(R.string.health_workouts_metric_calories_total)
                }
                // The label uses onSurface at 70% alpha and the smaller h4 style, so it reads as
                // secondary to the value.
                Text(
                    text = label,
                    color = MaterialTheme.colors.onSurface.copy(alpha = 0.7f),
                    style = MaterialTheme.typography.h4,
                )
                // The value is always white rather than taken from the theme, and it uses the
                // larger h2 style.
                Text(
                    text = metric.value,
                    color = Color.White,
                    style = MaterialTheme.typography.h2,
                )
            }
        }

        /**
         * Caption for a RowScope button slot. It is taken from a string resource, so it follows
         * the device locale.
         */
        internal val deleteContent: @Composable RowScope.() -> Unit = {
            CapsText(stringResource(R.string.delete))
        }

        /**
         * Unlike deleteContent, this caption and the share caption below are string literals, so
         * they do not change with locale.
         */
        internal val uploadContent: @Composable RowScope.() -> Unit = {
            CapsText("Upload to strava")
        }

        internal val shareContent: @Composable RowScope.() -> Unit = {
            CapsText("Share TCX File")
        }

        /**
         * There is no size modifier, so this box's extent depends only on the constraints from
         * where the screen places it.
         */
        internal val backgroundContent: @Composable () -> Unit = {
            Box(Modifier.background(MaterialTheme.colors.surface, RectangleShape))
        }

        // Sample workout shown in the preview
        internal val previewContent: @Composable () -> Unit = {
            val type = SessionType.Running
            val overview = WorkoutDetailsViewModel.Overview(type, "Running", "2024-01-01", "11:00", "Example Street")
            val metrics: List<MetricItem> = listOf(
                MetricItem(MetricType.ACTIVE_TIME, "15:02"),
                MetricItem(MetricType.TOTAL_TIME, "15:02"),
                MetricItem(MetricType.DISTANCE, "3.02 km"),
                MetricItem(MetricType.STEPS, "3600"),
                MetricItem(MetricType.PACE_AVG, "05:50 / km"),
                MetricItem(MetricType.TOTAL_CALORIES, "240"),
            )
            val uiState = WorkoutDetailsViewModel.UIState(overview = overview, metrics = metrics)
            val darkThemeChartColors = DarkThemeChartColors(
                { Kolor(0) },
                { Kolor(0) },
                { Kolor(0) },
                { Kolor(0) },
            )
            val chartTheme = ChartTheme(darkThemeChartColors, MainFonts(), true)
            val card = MaterialTheme.colors.secondaryVariant
            WorkoutDetailScreen(
                uiState,
                false,
                false,
                false,
                true,
                chartTheme,
                card,
                {},
                {},
                {},
                {},
                {},
                {},
                {},
                backgroundContent,
            )
        }
    }
}
