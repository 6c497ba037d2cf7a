/*
 * Pairs each app id with its Fw counterpart, letting callers swap between the two versions and
 * check whether a watch lists the new one as supported.
 */
package com.ixlanor.watch.display

import com.ixlanor.watch.Watch

public enum class AppMigration(public val oldApp: AppId, public val newApp: AppId) {
    MigrateCameraApp(AppId.Camera, AppId.CameraFw),
    MigrateFindPhoneApp(AppId.FindPhone, AppId.FindPhoneFw),
    MigrateWeatherApp(AppId.Weather, AppId.WeatherFw),
    MigrateRememberThisSpotApp(AppId.RememberThisSpot, AppId.RememberThisSpotFw),
    MigrateIftttApp(AppId.Ifttt, AppId.IftttFw),
    MigrateWalkMeHomeApp(AppId.WalkMeHome, AppId.WalkMeHomeFw),
    ;

    /**
     * Any id outside this pair gives null.
     */
    public fun getOtherVersion(appId: AppId): AppId? = when (appId) {
        oldApp -> newApp
        newApp -> oldApp
        else -> null
    }

    public fun isNewAppSupported(watch: Watch): Boolean {
        // A null supportedFwApps counts as unsupported because null is not equal to true.
        return watch.capabilities.supportedFwApps?.contains(newApp) == true
    }

    public companion object {
        public fun allMigrations(): List<AppMigration> = entries
    }
}
