/*
 * Shows a full-screen battery warning for the connected watch, choosing between a critical and a
 * low variant from the current status object. The critical check is re-read from the base class
 * status each time it is used, while the chargeable-battery flag is captured once when the
 * fragment is created. Together they pick the title, subtitle, button label, colour and click
 * action in the Compose content.
 */
package com.ixlanor.secondo.screens.status.devicestatus

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.provider.status.DeviceBatteryStatus
import com.ixlanor.secondo.screens.settings.FaqLinks
import com.ixlanor.secondo.screens.status.BaseStatusFragment
import com.ixlanor.secondo.screens.status.BaseStatusScreen
import com.ixlanor.secondo.widget.compose.BrandTheme
import com.ixlanor.watch.device.BatteryState

class DeviceBatteryStatusFragment : BaseStatusFragment() {

    /**
     * Read once from the current watch's capabilities when the fragment instance is constructed;
     * it only changes the low-battery subtitle and never affects the critical texts.
     */
    private val chargeable = ProviderFactory.watch.watchManager.currentWatch.capabilities.hasChargeableBattery

    /**
     * False whenever status is null or not a DeviceBatteryStatus, so any other status falls back
     * to the low-battery texts, the wheat colour and the OK button.
     */
    val isCriticalBattery: Boolean
        get() = (status as? DeviceBatteryStatus)?.batteryState == BatteryState.CRITICAL

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = ComposeView(requireContext()).apply {
        setContent {
            BrandTheme {
                BaseStatusScreen(
                    title = stringResource(
                        if (isCriticalBattery) R.string.battery_critical_title
                        else R.string.battery_low
                    ),
                    subtitle = stringResource(
                        if (isCriticalBattery) R.string.battery_critical_description
                        else if (chargeable) R.string.battery_low_chargable_description
                        else R.string.battery_low_description
                    ),
                    buttonText = stringResource(
                        if (isCriticalBattery) R.string.open_brand_faq
                        else R.string.general_ok
                    ),
                    color = colorResource(
                        if (isCriticalBattery) R.color.paletteRedDark
                        else R.color.paletteWheat
                    ),
                    onButtonClick = {
                        if (isCriticalBattery) {
                            // A critical warning cannot be acknowledged here; the button only
                            // fires a view intent for the FAQ link.
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(FaqLinks.url)))
                        } else {
                            // Acknowledging a low warning reports the battery as NORMAL through
                            // the watch provider; this handler does not navigate anywhere itself.
                            ProviderFactory.watch.fireBatteryStateChanged(BatteryState.NORMAL)
                        }
                    },
                )
            }
        }
    }
}
