package com.ixlanor.secondo.screens.debugsettings

import androidx.compose.runtime.Composer

/**
 * Forwards to the debug settings screen's shared composable lambda.
 */
class ComposableSingletonsDebugSettingsScreenLambda10 : Function2<Composer, Int, Unit> { 
    /**
     * Passes composer and changed through unmodified; lambda10 decides what is drawn.
     */
    override fun invoke(composer: Composer, changed: Int) {
        ComposableSingletonsDebugSettingsScreen.lambda10(composer, changed)
    }
}
