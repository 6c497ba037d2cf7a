/*
 * Shows a fixed description of the stop-time behaviour: a header with icon and name, a description
 * text, and a feedback entry at the bottom. It holds no state, and the only interaction is the
 * feedback click, which goes unchanged to FeedbackView as its onClick.
 */
package com.ixlanor.secondo.behaviour.stoptime

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.AndroidComposeTheme
import com.ixlanor.commonui.FestinaComposeThemeProvider
import com.ixlanor.commonui.HeaderWithIcon
import com.ixlanor.commonui.fadingEdgeTop
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.counter.FeedbackView

@Composable
fun StopTimeScreen(onFeedback: (String) -> Unit) {
    // Padding is the last modifier, so children sit 32dp from the sides and 24dp from the top and
    // bottom of the full-size column.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .fadingEdgeTop()
            .padding(horizontal = 32.dp, vertical = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        HeaderWithIcon(
            painterResource(R.drawable.ic_stop_time),
            stringResource(R.string.behaviour_name_stoptime),
            Color.White,
        )

        Spacer(modifier = Modifier.height(32.dp))

        Text(
            text = stringResource(R.string.behaviour_stoptime_description),
            color = Color.White,
            style = MaterialTheme.typography.body1,
        )

        // The weighted spacer takes all height left over after the header, gap and text, which
        // pushes FeedbackView to the bottom; if the text fills the column, the spacer shrinks to
        // zero.
        Spacer(modifier = Modifier.weight(1f))

        // Reuses the header's name resource, so the feedback entry carries the same behaviour
        // name.
        FeedbackView(
            featureTitle = stringResource(R.string.behaviour_name_stoptime),
            onClick = onFeedback,
        )
    }
}

/**
 * Design-time preview only, with a feedback callback that does nothing.
 */
@Preview
@Composable
private fun StopTimeScreenPreview() {
    AndroidComposeTheme(FestinaComposeThemeProvider) {
        StopTimeScreen(
            onFeedback = {},
        )
    }
}
