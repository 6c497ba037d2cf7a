package com.ixlanor.watch.behaviour.types

import com.ixlanor.watch.ServiceLocator
import com.ixlanor.watch.Watch
import com.ixlanor.watch.assets.MitmapBackend
import com.ixlanor.watch.assets.WatchAsset
import com.ixlanor.watch.display.AppId
import com.ixlanor.watch.display.AppMigration
import com.ixlanor.watch.display.FirmwareApp
import com.ixlanor.watch.display.QuickActionType
import com.ixlanor.watch.image.Mitmap
import com.ixlanor.watch.strings.Key
import com.ixlanor.watch.strings.KeyString
import com.ixlanor.watch.strings.getKeyString

internal class CameraFwApp(
    override val quickActionType: QuickActionType = QuickActionType.Camera,
) : FirmwareApp {

    /**
     * Resolved lazily, so the service locator is only read on the first icon read and not when
     * the app object is built.
     */
    private val mitmapBackend: MitmapBackend by lazy { ServiceLocator.mitmapBackend }

    override val id: AppId = AppId.CameraFw
    override val type: String = TYPE
    override val analyticsName: String = "CameraApp"

    override val icon: Mitmap get() = mitmapBackend.getMitmap(WatchAsset.Camera_App_Icon)

    override val title: KeyString get() = getKeyString(Key.behaviour_name_camera)

    // Only selectable when the watch also supports the migrated camera app.
    override fun isSelectable(watch: Watch): Boolean =
        super.isSelectable(watch) && appMigration.isNewAppSupported(watch)

    companion object {
        // This is also the value of type, so changing it changes the identifier this app reports.
        const val TYPE = "CameraFwDisplay"
    }

    /**
     * isSelectable checks this migration before the app can be chosen.
     */
    override val appMigration: AppMigration get() = AppMigration.MigrateCameraApp
}
