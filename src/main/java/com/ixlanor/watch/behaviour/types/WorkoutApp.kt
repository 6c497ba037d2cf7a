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

/** The display watch's workout app, which the watch runs itself; as its quick action it starts a workout. */
class WorkoutApp : FirmwareApp {
    override val id = AppId.Workout
    override val type = TYPE
    override val analyticsName = "WorkoutApp"

    private val mitmapBackend: MitmapBackend by lazy { ServiceLocator.mitmapBackend }
    override val icon: Mitmap get() = mitmapBackend.getMitmap(WatchAsset.Workout_App_Icon)
    override val title: KeyString get() = getKeyString(Key.workout)

    /** Only on a watch whose firmware lists the app. */
    override fun isSelectable(watch: Watch): Boolean = watch.capabilities.supportedFwApps?.contains(id) ?: false

    companion object {
        const val TYPE = "WorkoutDisplay"
    }
}
