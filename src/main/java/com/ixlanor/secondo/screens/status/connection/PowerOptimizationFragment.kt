/*
 * Shows the power-optimization status card by setting the shared themed composable from
 * ComposableSingletonsPowerOptimizationFragment as the content of a new ComposeView.
 */
package com.ixlanor.secondo.screens.status.connection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.ixlanor.secondo.screens.status.BaseStatusFragment

class PowerOptimizationFragment : BaseStatusFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = ComposeView(requireContext()).apply { setContent(ComposableSingletonsPowerOptimizationFragment.themedPowerOptimizationScreen) }
}
