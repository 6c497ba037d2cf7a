package com.ixlanor.secondo.widget

import android.content.Context
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.Hand
import com.ixlanor.commonui.HandAnimated
import com.ixlanor.commonui.HandPosition
import com.ixlanor.commonui.Watch
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.productinfo.watchimage.WatchImageHelper
import com.ixlanor.watch.display.density
import kotlinx.coroutines.delay

@Composable
fun OnboardingWatchPreview() {
    Watch(painter = painterResource(id = R.drawable.onboarding_watch_crown_body)) {
    }
}

@Composable
fun SecondoWatchPreview() {
    Watch(painter = painterResource(id = R.drawable.sketch_secondo)) {
    }
}

@Composable
fun SonicWatchPreview() {
    var handAngle by remember { mutableFloatStateOf(0f) }
    // Spin the minute hand a full turn every five seconds
    LaunchedEffect(Unit) {
        // The first turn starts five seconds after the preview enters composition, not at once.
        delay(5000)
        while (true) {
            // Adding rather than resetting makes each new target a full turn past the last: 360
            // after five seconds, 720 after ten.
            handAngle += 360f
            delay(5000)
        }
    }
    Watch(painter = painterResource(id = R.drawable.sketch_sonic)) {
        HandAnimated(
            painterResource(id = R.drawable.sketch_main_min),
            position = HandPosition.Center,
            rotationDegrees = handAngle,
        )
        HandAnimated(
            painterResource(id = R.drawable.sketch_main_hr),
            position = HandPosition.Center,
            rotationDegrees = -20f,
        )
        Hand(
            painterResource(id = R.drawable.sketch_sub2_min),
            position = HandPosition.Left,
            rotationDegrees = { 90f },
        )
        Hand(
            painterResource(id = R.drawable.sketch_sub2_min),
            position = HandPosition.Right,
            rotationDegrees = { 90f },
        )
    }
}

@Composable
fun DetailViewWatchPreview() {
    Watch(painter = painterResource(id = R.drawable.dayofweek)) {
    }
}

fun Modifier.allowImageUpscaling(context: Context, painter: Painter): Modifier {
    // Ratio of screen density to the resource scaling, e.g. 3 / 2 = 1.5.
    val pictureScale = density / WatchImageHelper.getResourceScaling(context)

    @Suppress("MagicNumber")
    return if (pictureScale > 1f) {
        val size = painter.intrinsicSize * pictureScale
        // Dividing by density turns pixels into dp. A 100×200 image at ratio 1.5 becomes 150×300
        // px, which is 50×100 dp at density 3.
        val trimmedWidth = size.width / density
        val trimmedHeight = size.height / density
        this.size(trimmedWidth.dp, trimmedHeight.dp)
    } else {
        // At a ratio of 1 or less the modifier is returned unchanged.
        this
    }
}
