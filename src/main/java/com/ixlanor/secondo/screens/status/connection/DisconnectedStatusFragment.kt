/*
 * Shows the disconnected status card and keeps its subtitle and status line in Compose state,
 * driven by the help center provider's state. The listener is registered in onResume and removed
 * in onPause. The current state is applied right after registering, so the card is correct even if
 * no change event arrives while it is visible. The button moves the help center to its next state.
 * State changes then update the text and, at one step, open the guide dialog.
 */
package com.ixlanor.secondo.screens.status.connection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.provider.helpcenter.HelpState
import com.ixlanor.secondo.screens.helpcenter.HelpCenterGuideDialog
import com.ixlanor.secondo.screens.helpcenter.HelpCenterStateChangedListener
import com.ixlanor.secondo.screens.status.BaseStatusFragment
import com.ixlanor.secondo.screens.status.BaseStatusScreen
import com.ixlanor.secondo.widget.compose.BrandTheme

class DisconnectedStatusFragment : BaseStatusFragment(), HelpCenterStateChangedListener {

    /**
     * Backed by mutableStateOf, so writes from updateState or onCreate recompose the screen; both
     * fields stay null until onCreate fills them.
     */
    private var description: String? by mutableStateOf(null)
    private var statusText: String? by mutableStateOf(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        description = getString(R.string.dashboard_description_disconnected)
        statusText = getString(R.string.dashboard_description_trying)
    }

    /**
     * Maps a help state to text. DISCONNECTED and CONNECTING change only the status line,
     * START_GUIDE swaps the subtitle and clears the status line, and null or any other state
     * leaves both unchanged.
     */
    private fun updateState(state: HelpState?) {
        when (state) {
            HelpState.DISCONNECTED -> statusText = getString(R.string.dashboard_description_trying)
            HelpState.START_GUIDE -> {
                description = getString(R.string.start_help_center)
                // A null statusText leaves BaseStatusScreen no waiting line, so it shows the help button.
                statusText = null
            }
            HelpState.CONNECTING -> statusText = getString(R.string.watch_connecting)
            else -> Unit
        }
    }

    override fun onResume() {
        super.onResume()
        ProviderFactory.helpCenterProvider.registerHelpCenterListener(this)
        updateState(ProviderFactory.helpCenterProvider.currentState)
    }

    override fun onPause() {
        super.onPause()
        ProviderFactory.helpCenterProvider.unregisterHelpCenterListener(this)
    }

    /**
     * Every new state goes through updateState, and each change to BT_TOGGLE_INSTRUCTIONS also
     * shows a new guide dialog.
     */
    override fun onStateChanged(oldState: HelpState, newState: HelpState) {
        updateState(newState)
        // The guide's first step opens its dialog, which follows the steps after it.
        if (newState == HelpState.BT_TOGGLE_INSTRUCTIONS) HelpCenterGuideDialog().show(parentFragmentManager, null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = ComposeView(requireContext()).apply {
            setContent {
                BrandTheme {
                    BaseStatusScreen(
                        title = stringResource(R.string.dashboard_status_disconnected),
                        subtitle = description,
                        buttonText = stringResource(R.string.start_help_center_button),
                        message = statusText,
                        onButtonClick = {
                            ProviderFactory.helpCenterProvider.goToNextState()
                        },
                    )
                }
            }
        }
}
