/*
 * Holds one prebuilt composable that draws RememberThisSpotContainer with fixed literal arguments:
 * the remember-spot icon, the bottom Lottie animation path, the BottomPusher slot and the
 * "Location" string.
 */
package com.ixlanor.secondo.behaviour.rememberthisspot

import androidx.compose.runtime.Composable

import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.lottie.LottieFile
import com.ixlanor.watch.Slot

object ComposableSingletonsRememberThisSpotScreenKt {
    // Container shown at the bottom pusher with no-op actions
    internal val rememberThisSpotContainerContent: @Composable () -> Unit = {
        RememberThisSpotContainer(
            true,
            false,
            "RememberThisSpot",
            R.drawable.ic_remember_this_spot,
            LottieFile.DvRemspotBottom.path,
            Slot.BottomPusher,
            "Location",
            {},
            {},
            {},
        )
    }
}
