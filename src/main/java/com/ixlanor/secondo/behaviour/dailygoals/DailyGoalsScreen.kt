/*
 * Builds the daily-goals detail page from two body-text sections under a title and icon taken from
 * the plugin. A light and dark preview fills the same layout from fixed values.
 */
package com.ixlanor.secondo.behaviour.dailygoals

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewLightDark

import com.ixlanor.commonui.FestinaComposeThemeProvider
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.BehaviourPlugin
import com.ixlanor.secondo.screens.details.DetailScreenContainer
import com.ixlanor.secondo.screens.details.DetailSection
import com.ixlanor.secondo.widget.compose.PreviewWithLocals
import com.ixlanor.watch.behaviour.Behaviour

@Composable
fun DailyGoalsScreen(behaviourPlugin: BehaviourPlugin<Behaviour>) {
    val sections = listOf(
        DetailSection(bodyRes = R.string.daily_goals_body1),
        DetailSection(bodyRes = R.string.daily_goals_body2),
    )

    // stringResource looks the title up from the plugin's resource id during composition, so it
    // follows the current locale.
    DetailScreenContainer(
        title = stringResource(behaviourPlugin.nameId),
        icon = behaviourPlugin.iconResourceId,
        sections = sections,
    )
}

@PreviewLightDark
@Composable
private fun DailyGoalsScreenPreview() {
    // The preview uses a literal title and the default icon, so it needs no plugin instance and
    // never shows the beans-build icon.
    PreviewWithLocals(FestinaComposeThemeProvider) {
        DetailScreenContainer(
            title = "Daily Goals",
            icon = R.drawable.ic_daily_goals,
            sections = listOf(
                DetailSection(bodyRes = R.string.daily_goals_body1),
                DetailSection(bodyRes = R.string.daily_goals_body2),
            ),
        )
    }
}
