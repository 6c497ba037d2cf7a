/*
 * Describes the daily-goals firmware app: a fixed id, type and analytics name, an icon and title
 * looked up again on every read, and a selectability check against the watch.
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

class DailyGoalsApp : FirmwareApp {
    override val id = AppId.DailyGoals
    override val type = TYPE
    override val analyticsName = "DailyGoalsApp"

    /**
     * Resolved from the service locator on first use, so building the app never touches the
     * backend.
     */
    private val mitmapBackend: MitmapBackend by lazy { ServiceLocator.mitmapBackend }
    override val icon: Mitmap get() = mitmapBackend.getMitmap(WatchAsset.Daily_Goals_Icon)
    override val title: KeyString get() = getKeyString(Key.daily_goals)

    /**
     * A null list of supported firmware apps counts as not selectable.
     */
    override fun isSelectable(watch: Watch): Boolean = watch.capabilities.supportedFwApps?.contains(id) ?: false

    companion object {
        const val TYPE = "DailyGoalsDisplay"
    }
}
