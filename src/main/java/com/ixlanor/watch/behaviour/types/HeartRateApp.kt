/*
 * Describes the heart-rate firmware app: fixed id, type and analytics name, with the icon and
 * title fetched again on every read and selectability decided by the watch's capabilities.
 */
package com.ixlanor.watch.behaviour.types

import com.ixlanor.watch.ServiceLocator
import com.ixlanor.watch.Watch
import com.ixlanor.watch.assets.MitmapBackend
import com.ixlanor.watch.assets.WatchAsset
import com.ixlanor.watch.display.AppId
import com.ixlanor.watch.display.FirmwareApp
import com.ixlanor.watch.image.Mitmap
import com.ixlanor.watch.strings.Key
import com.ixlanor.watch.strings.KeyString
import com.ixlanor.watch.strings.getKeyString

class HeartRateApp : FirmwareApp {
    override val id = AppId.HeartRate
    override val type = TYPE
    override val analyticsName = "HeartRateApp"

    /**
     * Lazy, so the backend is only fetched once the icon is first read.
     */
    private val mitmapBackend: MitmapBackend by lazy { ServiceLocator.mitmapBackend }
    override val icon: Mitmap get() = mitmapBackend.getMitmap(WatchAsset.Heart_Rate_Icon)
    override val title: KeyString get() = getKeyString(Key.health_measurement_heart_rate_title)

    /**
     * True only when the watch reports a list of supported firmware apps that contains this id; a
     * null list gives false.
     */
    override fun isSelectable(watch: Watch): Boolean =
        watch.capabilities.supportedFwApps?.contains(id) ?: false

    companion object {
        const val TYPE = "HeartRateDisplay"
    }
}
