package com.ixlanor.watch.display

import com.ixlanor.watch.device.files.WatchFile

/**
 * An app that the watch's firmware draws; the phone gives it its data as files and answers the commands the app
 * sends ([onFirmwareCommand]).
 */
public interface FirmwareApp : WatchApp {
    /** The phone-drawn app that this one replaces, if any. */
    public val appMigration: AppMigration? get() = null

    /** Whether the phone has the permissions the app needs; true asks to show the user why not. */
    public val checkPermissions: (Boolean) -> Boolean get() = { true }

    /** Whether the app must be set up on the phone before it works; true asks to show the user how. */
    public val checkSetupNeeded: (Boolean) -> Boolean get() = { false }

    /** Whether the user is told when a permission is missing. */
    public val notifyOnPermissionFailure: Boolean get() = true

    /** A command the app sent from the watch. */
    public fun onFirmwareCommand(command: FirmwareCommand) {}

    /** The app was opened on the phone: its state is checked again. */
    public fun onAppOpenCheck() {}

    /** The files the app reads on the watch, made from the phone's data now. */
    public suspend fun getFiles(): List<WatchFile> = emptyList()
}
