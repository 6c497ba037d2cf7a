/*
 * Supplies the watch-device layer with facts about the host app and device. Version and install
 * data come from AppUtils, OS and hardware fields come from Build, and an installation id is kept
 * in shared preferences. Nothing is cached, so each property read recomputes its value.
 */
package com.ixlanor.secondo.provider

import android.content.Context
import android.os.Build
import androidx.compose.ui.text.intl.Locale
import com.ixlanor.commoncloud.data.ClientContext
import com.ixlanor.secondo.utils.AppUtils
import com.ixlanor.watch.device.PlatformBackend
import java.util.UUID

class PlatformBackendImpl(private val context: Context) : PlatformBackend {

    override val appVersion: String
        get() = AppUtils.getVersion(context)

    fun getAppInstallTimestamp(): Long {
        return AppUtils.firstInstallTime(context)
    }

    fun isNewAppInstallation(): Boolean {
        return AppUtils.isNewInstallation(context)
    }

    /**
     * Always reports a non-debug build, however the app was compiled.
     */
    override fun isDebug(): Boolean {
        return false
    }

    fun getDeviceDescriptor(): String = "${Build.MANUFACTURER} ${Build.DEVICE} ${Build.MODEL}"

    /**
     * Rebuilt on every read, so the locale tag follows the system locale at that moment and the
     * installation id lookup runs again each time.
     */
    override val clientContext: ClientContext
        get() = ClientContext(
        ClientContext.Client(
            installationId = getInstallationId(context),
            appVersionName = AppUtils.getVersionName(context),
            appVersionCode = AppUtils.getVersionCode(context),
            appPackageName = AppUtils.getPackageName(context),
            appTitle = AppUtils.getAppTitle(context)
        ),
        ClientContext.Environment(
            platform = "Android",
            platformVersion = Build.VERSION.RELEASE,
            model = Build.MODEL,
            make = Build.MANUFACTURER,
            locale = Locale.current.platformLocale.toLanguageTag()
        )
    )

    /**
     * Returns the id stored under installation_id. On first use it creates a random UUID and saves
     * it with a synchronous commit, so later calls return the same value. A null context yields an
     * empty string.
     */
    private fun getInstallationId(context: Context?): String {
        if (context == null) return ""
        context.getSharedPreferences("com.amazonaws.common", Context.MODE_PRIVATE)?.let {
            val installationIdKey = "installation_id"
            return it.getString(installationIdKey, null) ?: UUID.randomUUID().toString().also { newId ->
                it.edit().putString(installationIdKey, newId).commit()
            }
        }
        return ""
    }
}
