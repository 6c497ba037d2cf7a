/*
 * Shows the help-center flow as a bottom-sheet dialog drawn with Compose, copying the provider's
 * state into Compose state so the screen recomposes when it changes. The dialog hears provider
 * changes only while resumed, registering in onResume and unregistering in onPause. Each change
 * records the new state and, depending on it, flips switchSide, opens the connectivity FAQ through
 * an ACTION_VIEW intent, or dismisses. Tapping the Bluetooth toggle advances the provider to its
 * next state.
 */
package com.ixlanor.secondo.screens.helpcenter

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.provider.helpcenter.HelpState
import com.ixlanor.secondo.screens.BottomDialog
import com.ixlanor.secondo.screens.BottomSheetBaseDialogFragment
import com.ixlanor.secondo.screens.settings.FaqLinks
import com.ixlanor.secondo.widget.compose.BrandTheme

class HelpCenterGuideDialog : BottomSheetBaseDialogFragment(), HelpCenterStateChangedListener {

    private val provider = ProviderFactory.helpCenterProvider
    /**
     * Flipped on each of the three instruction and result states, so the screen gets a toggle
     * rather than a step index.
     */
    private var switchSide by mutableStateOf(false)
    /**
     * Seeded from the provider so the first composition shows its state before any callback
     * arrives.
     */
    private var currentState by mutableStateOf(provider.currentState)

    override fun onCreateDialogView(dialog: BottomDialog): View = ComposeView(requireContext()).apply {
        setContent {
            BrandTheme {
                HelpCenterScreen(
                    helpState = currentState,
                    switchSide = switchSide,
                    onClickBluetoothToggle = { provider.goToNextState() },
                )
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Only mid-flow states report the dismissal; a finished or never-started flow is left
        // untouched.
        if (provider.currentState != HelpState.DISCONNECTED && provider.currentState != HelpState.CONNECTED) {
            provider.onDialogDismissed()
        }
    }

    override fun onPause() {
        super.onPause()
        provider.unregisterHelpCenterListener(this)
    }

    override fun onResume() {
        super.onResume()
        provider.registerHelpCenterListener(this)
        // Catches a connection made while paused, when no callback was delivered.
        if (provider.hasUserConnectedInBackground()) {
            dismiss()
        }
    }

    override fun onStateChanged(oldState: HelpState, newState: HelpState) {
        when (newState) {
            HelpState.BT_TOGGLE_INSTRUCTIONS,
            HelpState.FAQ_INSTRUCTIONS,
            HelpState.BT_TOGGLE_WORKED ->
                switchSide = !switchSide
            HelpState.FAQ -> {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(FaqLinks.connectivity)))
                dismiss()
            }
            HelpState.CONNECTED -> dismiss()
            else -> Unit
        }
        // Set after the branch, so dismissed cases still record the new state.
        currentState = newState
    }
}
