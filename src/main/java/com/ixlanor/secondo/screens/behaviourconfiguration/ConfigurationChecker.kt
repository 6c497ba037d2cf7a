/*
 * Builds a centred dialog body with an optional title, a description, an OK button and a not-now
 * button. It also maps a ConfigurationInput to the string resource ids for that title and
 * description. A caller looks up both ids and passes them to ConfigurationDialogContent. The
 * dialog needs a non-null description id, so a null from getConfigurationDescriptionStringId must
 * be handled before it is shown.
 */
package com.ixlanor.secondo.screens.behaviourconfiguration

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.ButtonBorderless
import com.ixlanor.commonui.ButtonOutlined
import com.ixlanor.commonui.PreviewWithBackground
import com.ixlanor.commonui.theme.ComposeThemeProvider
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.distress.DistressPlugin
import com.ixlanor.secondo.behaviour.habittracker.HabitTrackerPlugin
import com.ixlanor.secondo.behaviour.ifttt.IftttPlugin

@Composable
fun ConfigurationDialogContent(@StringRes description: Int, @StringRes title: Int? = null, onAccept: () -> Unit, onCancel: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 32.dp, bottom = 56.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // When title is null the heading Text is skipped, so the description becomes the first
        // child and sits directly under the 32dp top padding.
        title?.let {
            Text(
                text = stringResource(id = title),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 32.dp),
                color = MaterialTheme.colors.onSecondary,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.h1,
            )
        }

        Text(
            text = stringResource(description),
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 32.dp, top = 0.dp, end = 32.dp, bottom = 32.dp),
            color = MaterialTheme.colors.onSecondary,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.body1,
        )

        // Both callbacks are passed straight to the buttons; the dialog keeps no state, so closing
        // it is left to whatever onAccept and onCancel do.
        ButtonOutlined(
            onClick = onAccept,
            modifier = Modifier
                .padding(horizontal = 32.dp)
                .height(48.dp),
            content = { Text(stringResource(R.string.ok)) },
        )

        ButtonBorderless(
            text = stringResource(R.string.not_now),
            onClick = onCancel,
            modifier = Modifier
                .padding(start = 32.dp, top = 8.dp, end = 32.dp)
                .height(48.dp),
            contentColor = MaterialTheme.colors.onSecondary,
        )
    }
}

@Preview
@Composable
private fun ConfigurationScreenPreview(provider: ComposeThemeProvider) {
    // Uses the habit tracker title with the IFTTT description, so the preview shows the layout
    // with a title present.
    PreviewWithBackground(provider) {
        ConfigurationDialogContent(
            title = R.string.behaviour_habit_tracker_config_title,
            description = R.string.ifttt_activate_description,
            onAccept = { },
            onCancel = { },
        )
    }
}

@StringRes
fun getConfigurationDescriptionStringId(configurationInput: ConfigurationInput): Int? {
    // The outer when is an expression over a sealed class, so it must cover every subclass; adding
    // a ConfigurationInput subclass breaks compilation here until it is handled.
    return when (configurationInput) {
        is ConfigurationInput.Plugin -> {
            // Checks the plugin's runtime type against each branch in order; a plugin that matches
            // none of the three types gets null.
            when (configurationInput.plugin) {
                is IftttPlugin -> R.string.ifttt_activate_description
                is DistressPlugin -> R.string.pushers_follow_me_home_description
                is HabitTrackerPlugin -> R.string.behaviour_habit_tracker_description
                else -> {
                    null
                }
            }
        }
        is ConfigurationInput.TypeId -> {
            // Behaviour type ids
            when (configurationInput.id) {
                // Only ids 5, 10 and 11 have a description; any other id, including 0 or a
                // negative one, gives null.
                5 -> R.string.alarm_activate_description
                // Id 10 shares the IFTTT description with the IftttPlugin branch above.
                10 -> R.string.ifttt_activate_description
                11 -> R.string.nft_magic_word_activate_description
                else -> null
            }
        }
    }
}

@StringRes
fun getConfigurationTitleStringId(configurationInput: ConfigurationInput): Int? {
    // Only HabitTrackerPlugin has a title; every TypeId input and every other plugin returns null,
    // so their dialogs show no heading.
    return when (configurationInput) {
        is ConfigurationInput.Plugin -> {
            when (configurationInput.plugin) {
                is HabitTrackerPlugin -> R.string.behaviour_habit_tracker_config_title
                else -> {
                    null
                }
            }
        }
        else -> null
    }
}
