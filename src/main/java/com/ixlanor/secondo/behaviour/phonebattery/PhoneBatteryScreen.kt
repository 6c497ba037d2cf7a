/*
 * Renders the phone-battery behaviour page: a white header with the battery icon and behaviour
 * name, a description paragraph, and a feedback control pinned to the bottom. The screen keeps no
 * state of its own, and its only input, onFeedback, is passed straight through to FeedbackView.
 */
package com.ixlanor.secondo.behaviour.phonebattery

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
fun PhoneBatteryScreen(onFeedback: (String) -> Unit) {

    Column(
        modifier = Modifier
            .fillMaxSize()
            .fadingEdgeTop()
            .padding(horizontal = 32.dp, vertical = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        HeaderWithIcon(
            painter = painterResource(R.drawable.ic_phone_battery),
            title = stringResource(R.string.behaviour_name_phone_battery),
            color = Color.White
        )

        Spacer(modifier = Modifier.height(32.dp))

        Text(
            text = stringResource(R.string.behaviour_phone_battery_description),
            color = Color.White,
            style = MaterialTheme.typography.body1,
        )

        // The weighted spacer takes whatever height is left after the header, the 32dp gap and the
        // description, which pushes FeedbackView to the bottom edge; if the text fills the column,
        // the spacer shrinks to zero.
        Spacer(modifier = Modifier.weight(1f))

        // The same behaviour-name string is both the header title and featureTitle, so changing
        // that resource changes both, and onFeedback fires only when FeedbackView calls onClick.
        FeedbackView(
            featureTitle = stringResource(R.string.behaviour_name_phone_battery),
            onClick = onFeedback,
        )
    }
}

@Preview
@Composable
private fun PhoneBatteryScreenPreview() {
    // The preview passes an empty feedback lambda, so clicks in the preview do nothing.
    AndroidComposeTheme(FestinaComposeThemeProvider) {
        PhoneBatteryScreen {}
    }
}
