/*
 * Composables that lay out a help screen explaining press patterns. MorseHeader draws the heading
 * and an optional section title, and MorseRow pairs a label with a MorseView of its pattern, then
 * a divider from MorseSpacer. MorseTutorial draws a legend of short-press and long-press icons
 * tinted with the highlight colour. No state is shared: each function reads colours and type
 * styles from MaterialTheme and emits into whatever layout the caller provides.
 */
package com.ixlanor.secondo.widget.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixlanor.secondo.R
import com.ixlanor.secondo.widget.MorseView
import com.ixlanor.watch.Slot

/**
 * The heading and the section title are emitted as separate siblings with no container of their
 * own, so the caller's layout decides how they stack.
 */
@Composable
internal fun MorseHeader(hidePusher: Boolean, slot: Slot? = null, title: String? = null) {
    Text(
        text = stringResource(R.string.detail_how_it_works),
        color = MaterialTheme.colors.onSurface,
        style = MaterialTheme.typography.h2,
    )
    if (!hidePusher) {
        // The slot wins over title. For BottomPusher or TopPusher the string resource is used even
        // when title is given. For any other slot, or null, title is used, and if title is also
        // null no section title is drawn.
        val sectionTitle = when (slot) {
            Slot.BottomPusher -> stringResource(id = R.string.bottom_pusher)
            Slot.TopPusher -> stringResource(id = R.string.top_pusher)
            else -> title
        }
        sectionTitle?.let {
            MorseTitle(title = it)
        }
    }
}

@Composable
internal fun MorseRow(title: String, pattern: String, hideSpacer: Boolean = false, slot: Slot? = null) {
    // For MainComplicationDouble the given pattern is ignored, so MorseRow("x", "-", slot =
    // Slot.MainComplicationDouble) shows "..".
    val morsePattern = if (slot == Slot.MainComplicationDouble) ".." else pattern
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With fill set, weights 3 and 1 split the row width 3:1. The label gets three quarters
        // and MorseView one quarter, and MorseView's 4dp start padding falls inside its own share.
        Text(
            text = title,
            modifier = Modifier.weight(3f, true),
            color = MaterialTheme.colors.onSurface,
            style = MaterialTheme.typography.body1,
        )
        MorseView(
            morsePattern,
            modifier = Modifier
                .weight(1f, true)
                .padding(start = 4.dp),
        )
    }
    // The divider sits below the row. Pass hideSpacer = true to drop it, for example after the
    // last row.
    MorseSpacer(hideSpacer)
}

@Composable
internal fun MorseSpacer(hideSpacer: Boolean) {
    if (hideSpacer) return
    MorseSpacerFestina()
}

/**
 * Two 1dp strips, translucent black then translucent white, read as a groove when the caller's
 * layout stacks them vertically.
 */
@Composable
internal fun MorseSpacerFestina() {
    Spacer(
        modifier = Modifier
            .fillMaxWidth()
            .height(1.dp)
            .background(color = Color.Black.copy(alpha = 0.2f), shape = RectangleShape),
    )
    Spacer(
        modifier = Modifier
            .fillMaxWidth()
            .height(1.dp)
            .background(color = Color.White.copy(alpha = 0.1f), shape = RectangleShape),
    )
}

/**
 * A single 1dp divider whose colour comes from a resource rather than from fixed alpha values.
 */
@Composable
internal fun MorseSpacerKronaby() {
    Spacer(
        modifier = Modifier
            .fillMaxWidth()
            .height(1.dp)
            .background(color = colorResource(id = R.color.colorHairlineDashboard), shape = RectangleShape),
    )
}

/**
 * The 32dp top padding sets the title apart from the content above it.
 */
@Composable
internal fun MorseTitle(title: String) {
    Text(
        text = title,
        modifier = Modifier.padding(top = 32.dp, bottom = 8.dp),
        color = MaterialTheme.colors.onSurface,
        style = MaterialTheme.typography.h4,
    )
}

@Composable
internal fun MorseTutorial() {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top,
        ) {
            // SrcAtop paints the highlight colour only where the drawable is already drawn, so
            // each icon keeps its shape.
            val blendMode = BlendMode.SrcAtop
            val color = LocalAppColorHighlight.current
            Image(
                painter = painterResource(R.drawable.morse_short),
                contentDescription = null,
                modifier = Modifier.align(Alignment.CenterVertically),
                colorFilter = ColorFilter.tint(color, blendMode),
            )
            Spacer(Modifier.width(8.dp))
            Text(
                text = stringResource(R.string.single_press),
                modifier = Modifier.align(Alignment.CenterVertically),
                style = MaterialTheme.typography.h4,
            )

            // This 32dp gap separates the short-press icon and label from the hold icon and label.
            Spacer(Modifier.width(32.dp))

            Image(
                painter = painterResource(R.drawable.morse_long),
                contentDescription = null,
                modifier = Modifier.align(Alignment.CenterVertically),
                colorFilter = ColorFilter.tint(color, blendMode),
            )
            Spacer(Modifier.width(8.dp))
            Text(
                text = stringResource(R.string.hold),
                modifier = Modifier.align(Alignment.CenterVertically),
                style = MaterialTheme.typography.h4,
            )
        }
        // The trailing 32dp spacer separates the legend from whatever follows it in the caller's
        // layout.
        Spacer(Modifier.height(32.dp))
    }
}
