/*
 * A reusable feedback block: a sentence naming the feature and a button that hands a name to the
 * caller. The text and the button border share one color, which defaults to the theme's
 * onBackground on a surface background. Callers can pass both colors to fit other backgrounds.
 */
package com.ixlanor.secondo.behaviour.counter

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.ButtonOutlined
import com.ixlanor.secondo.R

/**
 * The feedback row of a labs feature: asks what the user thinks of [featureTitle], and its button hands [onClick] the
 * feature's [analyticsName], or its title when it has none, to send the feedback about.
 */
@Composable
fun FeedbackView(
    featureTitle: String,
    analyticsName: String? = null,
    color: Color = MaterialTheme.colors.onBackground,
    backgroundColor: Color = MaterialTheme.colors.surface,
    onClick: (String) -> Unit,
) {
    // The background is set before the padding, so the surface color also fills the 16 dp padding.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(backgroundColor)
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // featureTitle is formatted into the placeholder of the description string.
        Text(
            text = stringResource(R.string.labs_feedback_description, featureTitle),
            color = color,
            style = MaterialTheme.typography.body1,
        )
        Spacer(modifier = Modifier.height(16.dp))
        ButtonOutlined(
            onClick = { onClick(analyticsName ?: featureTitle) },
            borderColor = color,
            contentColor = color,
        ) {
            Text(text = stringResource(R.string.labs_feedback_button), color = color)
        }
    }
}
