/*
 * Holds one shared composable lambda with a BoxScope receiver whose body draws nothing, wrapped
 * once so every caller reuses it.
 */
package com.ixlanor.secondo.screens.workout.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

object `ComposableSingletons$HealthDetailsComposablesKt` {

    // Empty box content
    internal val `lambda$618830067`: @Composable BoxScope.() -> Unit = composableLambdaInstance(
        618830067,
        false,
        @Composable { _: BoxScope -> }
    ) as @Composable BoxScope.() -> Unit
}
