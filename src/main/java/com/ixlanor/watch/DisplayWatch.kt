package com.ixlanor.watch

import com.ixlanor.logger.debug
import com.ixlanor.msgpack.MsgPack
import com.ixlanor.watch.device.StorageFactory
import com.ixlanor.watch.device.WatchIO
import com.ixlanor.watch.fitness.sync.FitnessSyncIO
import com.ixlanor.watch.device.files.DeleteFileResult
import com.ixlanor.watch.device.files.fullPath
import com.ixlanor.watch.device.toMsgPackBytes
import com.ixlanor.watch.display.AppId
import com.ixlanor.watch.display.DisplayType
import com.ixlanor.watch.display.FirmwareApp
import com.ixlanor.watch.display.RemoteApp
import com.ixlanor.watch.provider.AppWatchKeyProvider
import com.ixlanor.watch.provider.ComplicationId
import com.ixlanor.watch.provider.DashboardId
import com.ixlanor.watch.provider.DisplayDashboardConfig
import com.ixlanor.watch.provider.preferences.PreferenceProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

/**
 * A watch with a display. Each sync also gives it the app key that the phone keeps for it and its dashboard, and
 * fetches the weather forecast that its apps show.
 */
public class DisplayWatch internal constructor(
    identifier: String,
    storageFactory: StorageFactory,
    parentScope: CoroutineScope,
    preferences: PreferenceProvider,
    private val firmwareApps: () -> List<FirmwareApp>,
) : Watch(identifier, storageFactory, parentScope, preferences) {
    private val appWatchKeyProvider = AppWatchKeyProvider(storageFactory.createStorage(APP_KEY_STORAGE))

    override val hasDisplay: Boolean get() = true

    /** The fitness sync with this watch, once the fitness provider has taken it on; null before. */
    public var fitnessSync: FitnessSyncIO? = null

    /** How the display is laid out; null for a watch that does not tell. */
    public val displayType: DisplayType? get() = capabilities.displayType

    /** Sends the displays of [app] to the watch as draw commands, one file per display; nothing when not connected. */
    public suspend fun updateApp(app: RemoteApp) {
        val io = io ?: return
        app.displays.forEachIndexed { index, display ->
            writeFile(io, fullPath(APPS_DIR, "${app.id.code}_$index"), display.drawCommands().toMsgPackBytes())
        }
    }

    /** Puts [data] on the watch as the picture [name], in place of any picture of that name. */
    public suspend fun replaceImageFileBinary(name: String, data: ByteArray) {
        val io = io ?: return
        writeFile(io, fullPath(PICTURE_DIR, "$name.bin"), data)
    }

    /** Deletes the picture [name] from the watch; [DeleteFileResult.Status.NotConnected] when not connected. */
    public suspend fun deleteImageFile(name: String): DeleteFileResult {
        val io = io ?: return DeleteFileResult(DeleteFileResult.Status.NotConnected)
        io.deleteFile(fullPath(PICTURE_DIR, "$name.bin"))
        return DeleteFileResult(DeleteFileResult.Status.Deleted)
    }

    /** Plays alert [kind] (an [com.ixlanor.watch.device.Alert] id) on the watch, when connected. */
    public suspend fun alert(kind: Int) {
        io?.writeAlert(kind)
    }

    /** Starts a sync when the watch is ready; at other times the sync under way or the next connect does it. */
    public fun reSync() {
        scope.launch { sync() }
    }

    /** The dashboard the watch shows (its face, the apps on it, its two complications), as the phone last set it. */
    public fun getDashboardConfig(): DisplayDashboardConfig =
        storage.getString(DASHBOARD_KEY)?.let { Json.decodeFromString(DisplayDashboardConfig.serializer(), it) } ?: defaultDashboard

    /** Keeps [config] for this watch and gives it to the watch, now when it is connected, else at the next sync. */
    public fun setDashboardConfig(config: DisplayDashboardConfig) {
        storage.put(DASHBOARD_KEY, Json.encodeToString(DisplayDashboardConfig.serializer(), config))
        scope.launch { io?.let { writeDashboard(it, config) } }
    }

    private suspend fun writeDashboard(io: WatchIO, config: DisplayDashboardConfig) {
        val values = mapOf(
            0 to MsgPack.newInt(config.dashboardId),
            1 to MsgPack.newArray(config.glanceableApps),
            2 to MsgPack.newInt(config.topComplicationId),
            3 to MsgPack.newInt(config.bottomComplicationId),
        )
        writeFile(io, DASHBOARD_FILE, MsgPack.newIntMap(values).toMsgPackBytes())
    }

    /** Forgets the app key of this watch, as when the phone no longer is bonded with it. */
    public fun clearSecureKeyForDevice() {
        appWatchKeyProvider.clearKey(identifier)
    }

    override suspend fun doSync(connecting: Boolean) {
        super.doSync(connecting)
        io?.let { io ->
            io.writeWatchAppKey(appWatchKeyProvider.getOrCreateKey(identifier))
            writeDashboard(io, getDashboardConfig())
            // The firmware apps this watch has get their data as files.
            firmwareApps().filter { it.isSelectable(this) }.flatMap { it.getFiles() }.forEach { file ->
                writeFile(io, file.fullPath, file.bytes)
            }
        }
        // The forecast arrives on its own time; a failed fetch is not a failed sync.
        scope.async(block = fetchForecastDuringSync).invokeOnCompletion { error ->
            debug(tag, throwable = error) { "Forecast fetch during sync ended" }
        }
    }

    private companion object {
        const val APP_KEY_STORAGE = "watch_app_keys"
        const val DASHBOARD_KEY = "dashboard_config"

        /** Where the watch reads its dashboard: a map of the dashboard id (0), the app codes on it (1) and the top (2) and bottom (3) complication ids. */
        const val DASHBOARD_FILE = "/ram/dashboard"

        /** A new watch's dashboard: moving squares with the first three apps that can go on it and no complications. */
        val defaultDashboard = DisplayDashboardConfig(
            DashboardId.MovingSquares.value,
            AppId.pinnableApps.take(3).map { it.code },
            ComplicationId.Invalid.value,
            ComplicationId.Invalid.value,
        )

        /** Where the displays of phone-drawn apps go. */
        const val APPS_DIR = "/ram/apps"

        /** Where the watch keeps its pictures. */
        const val PICTURE_DIR = "/flash/ext/picture"
    }
}
