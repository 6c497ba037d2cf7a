package com.ixlanor.secondo.widget

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

import com.ixlanor.commonui.HandAnimated
import com.ixlanor.commonui.HandPosition
import com.ixlanor.commonui.Overlay
import com.ixlanor.secondo.R

// Shared composable lambdas for WatchLayout; the Float argument is the scale that Watch passes
// its hands.
internal object ComposableSingletonsWatchLayout {

    /**
     * The scale argument is unused, so every hand keeps its drawable's size. The four hands
     * alternate fixed rotations of 20 and -20.
     */
    @Suppress("ktlint:standard:property-naming")
    internal val `lambda$1045617049`: @Composable BoxScope.(Float) -> Unit = {
        HandAnimated(
            painter = painterResource(R.drawable.sketch_main_min),
            position = HandPosition.Center,
            rotation = 20f,
        )
        HandAnimated(
            painter = painterResource(R.drawable.sketch_main_hr),
            position = HandPosition.Center,
            rotation = -20f,
        )
        HandAnimated(
            painter = painterResource(R.drawable.sketch_sub1_hr),
            position = HandPosition.Center,
            rotation = 20f,
        )
        HandAnimated(
            painter = painterResource(R.drawable.sketch_sub1_min),
            position = HandPosition.Center,
            rotation = -20f,
        )
    }

    /**
     * Every hand and overlay gets the same scale, so they stay in proportion to the watch. Later
     * Box children draw on top, so the crown and arrow overlays cover the hands.
     */
    @Suppress("ktlint:standard:property-naming")
    internal val `lambda$-411302857`: @Composable BoxScope.(Float) -> Unit = { scale ->
        HandAnimated(
            painter = painterResource(R.drawable.onboarding_hour_hand),
            position = HandPosition.Center,
            rotation = 20f,
            scale = scale,
        )
        HandAnimated(
            painter = painterResource(R.drawable.onboarding_minute_hand),
            position = HandPosition.Center,
            rotation = -20f,
            scale = scale,
        )
        Overlay(
            painter = painterResource(R.drawable.onboarding_the_crown),
            scale = scale,
        )
        Overlay(
            painter = painterResource(R.drawable.onboarding_arrow),
            scale = scale,
        )
    }

    /**
     * A single hand with rotation -20; like the first lambda, it does not use the scale.
     */
    @Suppress("ktlint:standard:property-naming")
    internal val `lambda$-1800614862`: @Composable BoxScope.(Float) -> Unit = {
        HandAnimated(
            painter = painterResource(R.drawable.small_hand_android),
            position = HandPosition.Center,
            rotation = -20f,
        )
    }
}
