package com.ixlanor.secondo.widget

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

import com.ixlanor.commonui.HandAnimated
import com.ixlanor.commonui.HandPosition
import com.ixlanor.commonui.Overlay
import com.ixlanor.secondo.R

// Shared composable lambdas for WatchLayout; the Float argument is the animation time.
internal object `ComposableSingletons$WatchLayoutKt` {

    /**
     * The time argument is unused, so no hand here gets it. The four hands alternate fixed rotate
     * values of 20 and -20.
     */
    @Suppress("ktlint:standard:property-naming")
    internal val `lambda$1045617049`: @Composable BoxScope.(Float) -> Unit = {
        HandAnimated(
            painter = painterResource(R.drawable.sketch_main_min),
            handSize = HandPosition.Center,
            rotate = 20f,
        )
        HandAnimated(
            painter = painterResource(R.drawable.sketch_main_hr),
            handSize = HandPosition.Center,
            rotate = -20f,
        )
        HandAnimated(
            painter = painterResource(R.drawable.sketch_sub1_hr),
            handSize = HandPosition.Center,
            rotate = 20f,
        )
        HandAnimated(
            painter = painterResource(R.drawable.sketch_sub1_min),
            handSize = HandPosition.Center,
            rotate = -20f,
        )
    }

    /**
     * Every hand and overlay gets the same time, so they move in step. Later Box children draw on
     * top, so the crown and arrow overlays cover the hands.
     */
    @Suppress("ktlint:standard:property-naming")
    internal val `lambda$-411302857`: @Composable BoxScope.(Float) -> Unit = { time ->
        HandAnimated(
            painter = painterResource(R.drawable.onboarding_hour_hand),
            handSize = HandPosition.Center,
            rotate = 20f,
            time = time,
        )
        HandAnimated(
            painter = painterResource(R.drawable.onboarding_minute_hand),
            handSize = HandPosition.Center,
            rotate = -20f,
            time = time,
        )
        Overlay(
            painter = painterResource(R.drawable.onboarding_the_crown),
            time = time,
        )
        Overlay(
            painter = painterResource(R.drawable.onboarding_arrow),
            time = time,
        )
    }

    /**
     * A single hand with rotate -20; like the first lambda, it does not use time.
     */
    @Suppress("ktlint:standard:property-naming")
    internal val `lambda$-1800614862`: @Composable BoxScope.(Float) -> Unit = {
        HandAnimated(
            painter = painterResource(R.drawable.small_hand_android),
            handSize = HandPosition.Center,
            rotate = -20f,
        )
    }
}
