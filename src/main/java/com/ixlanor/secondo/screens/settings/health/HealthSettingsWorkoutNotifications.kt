/*
 * Renders the workout notification switches of the health settings screen as a card, shown
 * according to two feature flags. WorkoutNotifications reads the PaceNotification and
 * AutodetectWorkout flags through isFeatureEnabled, draws nothing when both are off, and otherwise
 * draws a section title followed by a card of SwitchSection rows. The caller owns all switch
 * state: each row shows the boolean passed in and reports toggles through the matching callback
 * without storing anything itself. The previews build flag pairs and hand them to
 * PreviewWithLocals so that each flag combination can be rendered.
 */
package com.ixlanor.secondo.screens.settings.health

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.CapsText
import com.ixlanor.commonui.Switch2
import com.ixlanor.secondo.R
import com.ixlanor.secondo.widget.compose.BackgroundCardNinePatchBox
import com.ixlanor.secondo.widget.compose.PreviewWithLocals
import com.ixlanor.secondo.widget.compose.isFeatureEnabled
import com.ixlanor.commonui.FestinaComposeThemeProvider
import com.ixlanor.watch.provider.featureflags.FeatureFlag

/**
 * Keeps PaceNotification on and lets the caller choose the AutodetectWorkout flag, with every
 * switch state fixed to true, so only the autodetect rows change between renders.
 */
@Composable
fun AutodetectWorkoutPreview(autodetectWorkout: Boolean) {
    val featureFlags = arrayOf(
        FeatureFlag.PaceNotification to true,
        FeatureFlag.AutodetectWorkout to autodetectWorkout,
    )
    // The spread operator passes each flag pair as a separate vararg argument, making the flags
    // visible to isFeatureEnabled inside the content.
    PreviewWithLocals(FestinaComposeThemeProvider, *featureFlags) {
        Column {
            WorkoutNotifications(
                modifier = Modifier.padding(start = HealthSettings.paddingEdge, top = 0.dp, end = HealthSettings.paddingEdge),
                enabled = true,
                paceAlertOn = true,
                onPaceAlertChanged = { },
                autodetectOn = true,
                onAutodetectEnabledChanged = { },
                dismissDayOn = true,
                onAutodetectDismissedChanged = { },
                paceAlertAvailable = true,
                autodetectAvailable = true,
            )
        }
    }
}

/**
 * With both flags false, the outer condition in WorkoutNotifications fails, so this preview
 * renders an empty Column with no title and no card.
 */
@Preview
@Composable
fun NoneWorkoutFeature() {
    val featureFlags = arrayOf(
        FeatureFlag.PaceNotification to false,
        FeatureFlag.AutodetectWorkout to false,
    )
    PreviewWithLocals(FestinaComposeThemeProvider, *featureFlags) {
        Column {
            WorkoutNotifications(
                modifier = Modifier.padding(start = HealthSettings.paddingEdge, top = 0.dp, end = HealthSettings.paddingEdge),
                enabled = true,
                paceAlertOn = false,
                onPaceAlertChanged = { },
                autodetectOn = false,
                onAutodetectEnabledChanged = { },
                dismissDayOn = false,
                onAutodetectDismissedChanged = { },
                paceAlertAvailable = false,
                autodetectAvailable = false,
            )
        }
    }
}

/**
 * One parameter drives the PaceNotification flag, dismissDayOn and paceAlertAvailable together;
 * with the default true both flags are on, so the divider between the two feature groups also
 * appears.
 */
@Preview
@Composable
fun PaceNotificationPreview(paceNotification: Boolean = true) {
    val featureFlags = arrayOf(
        FeatureFlag.PaceNotification to paceNotification,
        FeatureFlag.AutodetectWorkout to true,
    )
    PreviewWithLocals(FestinaComposeThemeProvider, *featureFlags) {
        Column {
            WorkoutNotifications(
                modifier = Modifier.padding(start = HealthSettings.paddingEdge, top = 0.dp, end = HealthSettings.paddingEdge),
                enabled = true,
                paceAlertOn = false,
                onPaceAlertChanged = { },
                autodetectOn = true,
                onAutodetectEnabledChanged = { },
                dismissDayOn = paceNotification,
                onAutodetectDismissedChanged = { },
                paceAlertAvailable = paceNotification,
                autodetectAvailable = true,
            )
        }
    }
}

/**
 * Lays out a row with a title and a switch, followed by a description; when disabled, the title
 * and description fade and the switch also receives the disabled state.
 */
@Composable
private fun SwitchSection(modifier: Modifier = Modifier, enabled: Boolean = true, title: String, description: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Column(
        modifier = modifier
            .padding(horizontal = 0.dp, vertical = 8.dp)
            .fillMaxWidth(),
    ) {
        // For example, enabled = false gives ContentAlpha.disabled for both texts, while true
        // keeps them fully opaque at 1f.
        val contentAlpha = if (enabled) 1f else ContentAlpha.disabled
        Row(
            modifier = modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the title all of the width the switch does not use, so the switch
            // stays at the end; a long title wraps to two lines and is then ellipsized.
            CapsText(text = title, modifier = Modifier.alpha(alpha = contentAlpha).weight(1f), color = MaterialTheme.colors.onSurface, overflow = TextOverflow.Ellipsis, maxLines = 2, style = MaterialTheme.typography.button)

            Switch2(
                checked = checked,
                onCheckedChange = onCheckedChange,
                enabled = enabled,
            )
        }

        Text(
            text = description,
            color = MaterialTheme.colors.onSurface,
            modifier = Modifier
                .padding(horizontal = 0.dp, vertical = 8.dp)
                .alpha(contentAlpha),
            style = MaterialTheme.typography.caption,
        )
    }
}

/**
 * The enabled flag applies to every row, while paceAlertAvailable and autodetectAvailable only
 * feed the section title's last argument and never decide which rows are drawn.
 */
@Composable
fun WorkoutNotifications(
    modifier: Modifier = Modifier,
    enabled: Boolean,
    paceAlertOn: Boolean,
    onPaceAlertChanged: (Boolean) -> Unit,
    autodetectOn: Boolean,
    onAutodetectEnabledChanged: (Boolean) -> Unit,
    dismissDayOn: Boolean,
    onAutodetectDismissedChanged: (Boolean) -> Unit,
    paceAlertAvailable: Boolean,
    autodetectAvailable: Boolean,
) {
    val paceAlertFeatureEnabled = isFeatureEnabled(FeatureFlag.PaceNotification)
    val autodetectFeatureEnabled = isFeatureEnabled(FeatureFlag.AutodetectWorkout)
    // The feature flags, not the availability parameters, decide visibility, so a title and card
    // appear only if at least one flag is on.
    if (paceAlertFeatureEnabled || autodetectFeatureEnabled) {
        // Passes true as the last argument when either feature is available, for example
        // paceAlertAvailable = false and autodetectAvailable = true still gives true.
        SectionTitle(HealthSettings.paddingSectionTitle.let { Modifier.padding(horizontal = it) }.wrapContentWidth(), stringResource(R.string.workout_notifications), paceAlertAvailable || autodetectAvailable)

        // The caller's modifier is applied to the card, not to the section title above it.
        BackgroundCardNinePatchBox(modifier, backgroundDrawableId = R.drawable.app_dropped) {
            Column(modifier = Modifier.cardPadding()) {
                if (paceAlertFeatureEnabled) {
                    SwitchSection(
                        enabled = enabled,
                        title = stringResource(R.string.detail_watch_app_workout_metric_alerts),
                        description = stringResource(R.string.detail_watch_app_workout_pace_notification),
                        checked = paceAlertOn,
                        onCheckedChange = onPaceAlertChanged,
                    )
                }

                // The divider is drawn only when both feature groups are present, so a lone group
                // has no separator above or below it.
                if (paceAlertFeatureEnabled && autodetectFeatureEnabled) {
                    Divider(modifier = Modifier.padding(horizontal = 0.dp, vertical = 12.dp))
                }

                if (autodetectFeatureEnabled) {
                    SwitchSection(
                        enabled = enabled,
                        title = stringResource(R.string.auto_detect_workout),
                        description = stringResource(R.string.autodetect_workout_description),
                        checked = autodetectOn,
                        onCheckedChange = onAutodetectEnabledChanged,
                    )

                    // This row depends on the autodetect switch: with enabled = true and
                    // autodetectOn = false it is disabled and faded but still shows the
                    // dismissDayOn state.
                    SwitchSection(
                        enabled = enabled && autodetectOn,
                        title = stringResource(R.string.auto_dismiss_day),
                        description = stringResource(R.string.autodetect_dismiss_day_description),
                        checked = dismissDayOn,
                        onCheckedChange = onAutodetectDismissedChanged,
                    )
                }
            }
        }
    }
}

/**
 * Renders without PreviewWithLocals, so the flags come from whatever isFeatureEnabled reads by
 * default; remember keeps the same empty callback instances across recompositions.
 */
@Preview
@Composable
fun WorkoutNotificationsPreview() {
    Column {
        WorkoutNotifications(
            modifier = Modifier.padding(start = HealthSettings.paddingEdge, end = HealthSettings.paddingEdge, bottom = 24.dp),
            enabled = true,
            paceAlertOn = false,
            onPaceAlertChanged = remember { { } },
            autodetectOn = true,
            onAutodetectEnabledChanged = remember { { } },
            dismissDayOn = false,
            onAutodetectDismissedChanged = remember { { } },
            paceAlertAvailable = true,
            autodetectAvailable = true,
        )
    }
}
