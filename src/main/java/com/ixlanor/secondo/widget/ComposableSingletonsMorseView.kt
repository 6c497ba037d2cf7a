/*
 * Holds one stored composable lambda that draws MorseView with a fixed dot-and-dash pattern.
 */
package com.ixlanor.secondo.widget

import androidx.compose.runtime.Composable

// Shared composable lambdas for MorseView.
internal object ComposableSingletonsMorseView {

    /**
     * Kept in an object, so one lambda instance is reused.
     */
    @Suppress("ktlint:standard:property-naming")
    internal val `lambda$1980311076`: @Composable () -> Unit = {
        MorseView(".... . .-.. .-.. ---")
    }
}
