package com.ixlanor.secondo.provider

import android.content.Context
import android.content.Intent
import android.graphics.drawable.AdaptiveIconDrawable
import android.os.Build
import com.ixlanor.secondo.screens.notification.picker.AppInfo
import com.ixlanor.watch.ioDispatcher
import kotlinx.coroutines.withContext

/**
 * The apps installed on the phone that the user can pick, as the launcher lists them.
 */
class ImportantAppsProvider(private val context: Context) {

    /**
     * The launcher's apps by name, each icon of [iconSizePx]; with [animaGlyphApps], only those whose icon has a
     * glyph of one colour (a monochrome layer) as well.
     */
    suspend fun fetchAllInstalledApps(animaGlyphApps: Boolean, iconSizePx: Int): List<AppInfo> = withContext(ioDispatcher()) {
        val packageManager = context.packageManager
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        packageManager.queryIntentActivities(launcher, 0)
            .map { it.activityInfo.applicationInfo }
            .distinctBy { it.packageName }
            .map { AppInfo(packageManager.getApplicationLabel(it).toString(), it.packageName, packageManager.getApplicationIcon(it)) }
            .filter { !animaGlyphApps || hasGlyph(it) }
            .onEach { it.appIcon.setBounds(0, 0, iconSizePx, iconSizePx) }
            .sortedBy { it.name.lowercase() }
    }

    private fun hasGlyph(app: AppInfo): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && (app.appIcon as? AdaptiveIconDrawable)?.monochrome != null
}
