package com.ixlanor.secondo.screens.debugsettings

import androidx.compose.runtime.Composer

/**
 * Forwards to the debug settings screen's shared composable lambda.
 */
class ComposableSingletonsDebugSettingsScreenLambda11 : Function2<Composer, Int, Unit> { 
    /**
     * Passes composer and changed through unmodified; lambda11 decides what is drawn.
     */
    override fun invoke(composer: Composer, changed: Int) {
        ComposableSingletonsDebugSettingsScreen.lambda11(composer, changed)
    }
}
