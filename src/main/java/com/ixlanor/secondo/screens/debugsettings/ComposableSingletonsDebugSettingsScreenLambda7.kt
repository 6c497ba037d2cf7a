package com.ixlanor.secondo.screens.debugsettings

import androidx.compose.runtime.Composer

/**
 * Forwards to the debug settings screen's shared composable lambda.
 */
class ComposableSingletonsDebugSettingsScreenLambda7 : Function2<Composer, Int, Unit> { 
    /**
     * Passes composer and changed through unmodified; lambda7 decides what is drawn.
     */
    override fun invoke(composer: Composer, changed: Int) {
        ComposableSingletonsDebugSettingsScreen.lambda7(composer, changed)
    }
}
