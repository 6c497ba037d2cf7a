/*
 * Draws the counter from a shared state flow of the count. The screen only reads the count and
 * reports taps through the callbacks, so the count changes only when the flow's owner updates it.
 * The minus ring and the reset are both gated on a count above 0, while the plus ring always
 * fires. RingWithIcon only changes how a ring looks when it is disabled; the caller's modifier
 * carries the click. The column scrolls under a fading top edge and ends with the shared
 * FeedbackView.
 */
package com.ixlanor.secondo.behaviour.counter

import androidx.compose.foundation.border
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ixlanor.commonui.ButtonOutlined
import com.ixlanor.commonui.HeaderWithIcon
import com.ixlanor.commonui.fadingEdgeTop
import com.ixlanor.commonui.noRippleClickable
import com.ixlanor.secondo.R
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The counter: the count the watch's presses add up ([ledCounter]), a ring on each side to count one down or up, a
 * reset, and the feedback row of this labs feature ([behaviourName] names it to the feedback).
 */
@Composable
fun CounterScreen(
    behaviourName: String,
    ledCounter: MutableStateFlow<Int>,
    onAddLed: () -> Unit,
    onRemoveLed: () -> Unit,
    onReset: () -> Unit,
    onSendFeedback: (String) -> Unit,
) {
    // The flow is collected only while the lifecycle is at least started, and each new value
    // recomposes the screen. Going from 0 to 1 therefore re-enables the minus ring and the reset
    // without other code.
    val count by ledCounter.collectAsStateWithLifecycle()
    Column(
        modifier = Modifier
            .fillMaxSize()
            .fadingEdgeTop()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 32.dp, vertical = 20.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The header uses the fixed name resource; behaviourName goes only to the feedback row.
        HeaderWithIcon(painterResource(R.drawable.ic_counter), stringResource(R.string.behaviour_name_counter))
        Spacer(modifier = Modifier.height(32.dp))
        Text(
            text = stringResource(R.string.behaviour_counter_description),
            color = MaterialTheme.colors.onBackground,
            style = MaterialTheme.typography.body1,
        )
        Spacer(modifier = Modifier.height(48.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The count does not go below 0.
            RingWithIcon(
                modifier = Modifier.noRippleClickable { if (count > 0) onRemoveLed() },
                icon = painterResource(R.drawable.minus),
                enabled = count > 0,
            )
            // The count is shown as a plain decimal, so a count of 12 reads "12".
            Text(text = "$count", color = MaterialTheme.colors.onBackground, style = MaterialTheme.typography.h1)
            // The plus ring is never disabled and its click is not checked here, so any upper
            // limit is up to onAddLed.
            RingWithIcon(
                modifier = Modifier.noRippleClickable { onAddLed() },
                icon = painterResource(R.drawable.plus),
                enabled = true,
            )
        }
        Spacer(modifier = Modifier.height(48.dp))
        // The button gets the same count > 0 rule as the minus ring. The minus ring has to check
        // the count again inside its click lambda, because RingWithIcon's enabled only dims it.
        ButtonOutlined(onClick = { onReset() }, enabled = count > 0) {
            Text(text = stringResource(R.string.behaviour_counter_reset))
        }
        Spacer(modifier = Modifier.height(32.dp))
        // The shown title is the localized name, but the feedback is keyed by behaviourName,
        // because FeedbackView prefers analyticsName over the title.
        FeedbackView(
            featureTitle = stringResource(R.string.behaviour_name_counter),
            analyticsName = behaviourName,
            onClick = onSendFeedback,
        )
    }
}

/** A round button: [icon] in a ring, dimmed while not [enabled]. */
@Composable
fun RingWithIcon(modifier: Modifier = Modifier, icon: Painter, enabled: Boolean) {
    // One color serves both the border and the icon tint, so they dim together.
    val color = MaterialTheme.colors.onBackground
    // The caller's modifier comes first, so its click covers the whole 56 dp box. The alpha comes
    // before the border, so a disabled ring's border also drops to 30% opacity.
    Box(
        modifier = modifier
            .size(56.dp)
            .alpha(if (enabled) 1f else 0.3f)
            .border(2.dp, color, CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        // The 24 dp icon sits centered in the 56 dp ring.
        Icon(painter = icon, contentDescription = null, modifier = Modifier.size(24.dp), tint = color)
    }
}
