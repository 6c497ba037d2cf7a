/*
 * Serves FAQ links to callers by building a new resolver on each read. Each resolver gets the
 * current watch type and a fixed config.
 */
package com.ixlanor.secondo.screens.settings

import com.ixlanor.info.DeviceType
import com.ixlanor.secondo.provider.ProviderFactory

@Suppress("LongLine")
object FaqLinks {

    /**
     * Read from ProviderFactory on every access, so a change of watch shows up on the next read.
     */
    private val deviceType: DeviceType
        get() = ProviderFactory.watch.watch.watchType

    /**
     * Only isJaguar is true, so every device type ends at Jaguar.FAQ_HYBRID through the hybrid
     * fallback.
     */
    private val currentConfig: FlavorConfig = object : FlavorConfig {
        override fun isFestina(): Boolean = false
        override fun isKronaby(): Boolean = false
        override fun isLotus(): Boolean = false
        override fun isJaguar(): Boolean = true
    }

    val url: String
        get() = FaqLinkResolver(deviceType, currentConfig).url

    val connectivity: String
        get() = FaqLinkResolver(deviceType, currentConfig).connectivity

    val connectivityOnboarding: String
        get() = FaqLinkResolver(deviceType, currentConfig).connectivityOnboarding
}
