/*
 * Renders the heart rate detail screen through DetailScreenContainer, with a title and icon taken
 * from the given plugin and one section of body text. The preview shows the same layout with a
 * fixed title.
 */
package com.ixlanor.secondo.behaviour.heartrate

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.ixlanor.commonui.FestinaComposeThemeProvider
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.BehaviourPlugin
import com.ixlanor.secondo.screens.details.DetailScreenContainer
import com.ixlanor.secondo.screens.details.DetailSection
import com.ixlanor.secondo.widget.compose.PreviewWithLocals
import com.ixlanor.watch.behaviour.Behaviour

@Composable
fun HeartRateScreen(behaviourPlugin: BehaviourPlugin<Behaviour>) {
    val sections = listOf(
        DetailSection(
            bodyRes = R.string.heart_rate_body,
        )
    )
    DetailScreenContainer(
        title = stringResource(behaviourPlugin.nameId),
        icon = behaviourPlugin.iconResourceId,
        sections = sections,
    )
}

@Composable
@Preview
private fun HeartRateScreenPreview() {
    // The preview has no plugin, so it hardcodes an English title and the non-beans icon.
    PreviewWithLocals(FestinaComposeThemeProvider) {
        DetailScreenContainer(
            title = "Heart rate",
            icon = R.drawable.ic_heart_rate,
            sections = listOf(
                DetailSection(
                    bodyRes = R.string.heart_rate_body,
                )
            )
        )
    }
}
