package com.ixlanor.secondo.screens.debugsettings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.ixlanor.secondo.screens.ComposeFragment

/**
 * The debug menu, which the main screen offers while [com.ixlanor.info.debugMenuEnabled] holds for the watch's user.
 */
class DebugSettingsFragment : ComposeFragment() {

    @Composable
    override fun ComposeContent() {
        val presenter = remember { DebugSettingsPresenter(mainController) }
        DebugSettingsScreen(onClick = presenter::onClick, onBack = { mainController.goBack() })
    }
}
