/*
 * Holds two composable lambdas that render SavedSpotsScreen from mocked UI state, one with zero
 * spots and one with four, passing the label "Apps", a false flag and empty callbacks so that
 * nothing the screen triggers has any effect.
 */
package com.ixlanor.secondo.behaviour.rememberthisspot.spots

import androidx.compose.runtime.Composable

/**
 * Each lambda is a val on this object, so one instance is created and reused on every access.
 */
object `ComposableSingletons$SavedSpotsScreenKt` {
    // Saved spots screen with no saved spots
    internal val `lambda$-276260267`: @Composable () -> Unit = {
        SavedSpotsScreen(
            SavedSpotViewModel.UiState.createMocked(0),
            "Apps",
            false,
            {},
            {},
            {},
            { _ -> },
            { _, _ -> },
            { _ -> }
        )
    }

    // Saved spots screen with four mocked spots
    internal val `lambda$324724516`: @Composable () -> Unit = {
        SavedSpotsScreen(
            SavedSpotViewModel.UiState.createMocked(4),
            "Apps",
            false,
            {},
            {},
            {},
            { _ -> },
            { _, _ -> },
            { _ -> }
        )
    }
}
