package com.ixlanor.secondo.screens.debugsettings

import androidx.compose.runtime.Composer

/**
 * Forwards to the debug settings screen's shared composable lambda.
 */
class ComposableSingletonsDebugSettingsScreenLambda8 : Function2<Composer, Int, Unit> { 
    /**
     * Passes composer and changed through unmodified; lambda8 decides what is drawn.
     */
    override fun invoke(composer: Composer, changed: Int) {
        ComposableSingletonsDebugSettingsScreen.lambda8(composer, changed)
    }
}
