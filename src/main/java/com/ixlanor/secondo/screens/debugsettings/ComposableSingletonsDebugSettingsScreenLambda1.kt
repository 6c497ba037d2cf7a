package com.ixlanor.secondo.screens.debugsettings

/**
 * Forwards a debug click to the debug settings screen's shared lambda.
 */
class ComposableSingletonsDebugSettingsScreenLambda1 : Function1<DebugClick, Unit> { 
    /**
     * Delegates straight to lambda1, so all DebugClick handling lives there.
     */
    override fun invoke(click: DebugClick) {
        ComposableSingletonsDebugSettingsScreen.lambda1(click)
    }
}
