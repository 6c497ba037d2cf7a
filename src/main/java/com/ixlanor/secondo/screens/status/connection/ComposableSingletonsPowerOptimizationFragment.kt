/*
 * Holds the power-optimization status screen as shared composable lambdas, one plain and one
 * wrapped in BrandTheme, so each fragment instance reuses the same content.
 */
package com.ixlanor.secondo.screens.status.connection

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.status.BaseStatusScreen
import com.ixlanor.secondo.widget.compose.BrandTheme

object ComposableSingletonsPowerOptimizationFragment {
    /**
     * The button asks the status provider's power optimization controller to request that power
     * optimizations be ignored; if that controller is null, the press does nothing.
     */
    internal val powerOptimizationScreen: @Composable () -> Unit = {
        BaseStatusScreen(
            title = stringResource(R.string.battery_optimizations_title),
            subtitle = stringResource(R.string.battery_optimizations_body),
            buttonText = stringResource(R.string.battery_optimizations_confirm),
            onButtonClick = {
                ProviderFactory.statusProvider.powerOptimizationController?.requestIgnorePowerOptimizations()
            },
        )
    }

    internal val themedPowerOptimizationScreen: @Composable () -> Unit = {
        BrandTheme(powerOptimizationScreen)
    }
}
