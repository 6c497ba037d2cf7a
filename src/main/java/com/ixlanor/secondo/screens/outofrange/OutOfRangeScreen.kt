/*
 * Draws the out-of-range explanation screen as one stateless composable: a white top bar with a
 * close icon, then a centred column with an icon header, two description paragraphs and a feedback
 * row pinned to the bottom. All behaviour comes from the caller through analyticsName and the two
 * callbacks, so the screen keeps no state of its own.
 */
package com.ixlanor.secondo.screens.outofrange

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.FestinaComposeThemeProvider
import com.ixlanor.commonui.HeaderWithIcon
import com.ixlanor.commonui.TopBar
import com.ixlanor.commonui.fadingEdgeTop
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.counter.FeedbackView
import com.ixlanor.secondo.widget.compose.PreviewWithLocals

@Composable
fun OutOfRangeScreen(
    analyticsName: String,
    onFeedback: (String) -> Unit,
    onBackClick: () -> Unit,
) {
    // Every text and icon below is drawn white, so this background colour is what they must stand
    // out against.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = colorResource(R.color.labs_color)),
    ) {
        // The bar's title comes from the filter_notifications string, not the out_of_range_name
        // header below; tapping the close icon calls onBackClick.
        TopBar(
            title = stringResource(R.string.filter_notifications),
            painter = painterResource(R.drawable.ic_close),
            onClick = onBackClick,
            color = Color.White,
        )

        // No scroll modifier is applied, so the two paragraphs and the feedback row must fit in
        // the height left under the top bar.
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .fadingEdgeTop()
                .fillMaxWidth(1f)
                .padding(horizontal = 32.dp),
        ) {
            Spacer(Modifier.height(20.dp))

            HeaderWithIcon(
                painter = painterResource(R.drawable.ic_out_of_range),
                title = stringResource(R.string.out_of_range_name),
                color = Color.White,
            )

            Spacer(Modifier.height(32.dp))
            Text(
                text = stringResource(R.string.out_of_range_description),
                color = Color.White,
                style = MaterialTheme.typography.body1,
            )

            Spacer(Modifier.height(16.dp))
            Text(
                text = stringResource(R.string.out_of_range_description_usage),
                color = Color.White,
                style = MaterialTheme.typography.body1,
            )

            // The weighted spacer takes whatever height the fixed items leave in this column,
            // pushing FeedbackView down to the bottom edge.
            Spacer(Modifier.weight(1f))
            // featureTitle reuses the screen title string, and analyticsName carries the analytics name, so
            // feedback is tagged by both.
            FeedbackView(
                featureTitle = stringResource(R.string.out_of_range_name),
                analyticsName = analyticsName,
                color = Color.White,
                backgroundColor = Color.Transparent,
                onClick = onFeedback,
            )
        }
    }
}

@Preview
@Composable
private fun OutOfRangeScreenPreview() {
    PreviewWithLocals(FestinaComposeThemeProvider) {
        // An empty analyticsName and no-op callbacks are enough here because the screen only
        // renders from its parameters.
        OutOfRangeScreen("", {}, {})
    }
}
