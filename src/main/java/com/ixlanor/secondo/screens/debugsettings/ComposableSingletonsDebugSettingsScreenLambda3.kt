package com.ixlanor.secondo.screens.debugsettings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer

/**
 * Forwards to the debug settings screen's shared row-scoped composable lambda.
 */
class ComposableSingletonsDebugSettingsScreenLambda3 : Function3<RowScope, Composer, Int, Unit> { 
    /**
     * The RowScope receiver is forwarded so lambda3 can use row-only modifiers; composer and
     * changed pass unchanged.
     */
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) {
        ComposableSingletonsDebugSettingsScreen.lambda3(scope, composer, changed)
    }
}
