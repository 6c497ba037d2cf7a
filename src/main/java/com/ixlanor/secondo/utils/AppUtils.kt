package com.ixlanor.secondo.utils

import android.content.Context
import android.content.pm.PackageInfo
import androidx.core.content.pm.PackageInfoCompat
import com.ixlanor.stubs.firebase.StandInMessaging

/**
 * The app's own package as the phone has it installed: version, install time and title.
 */
object AppUtils {

    /** The push messaging of the app; null where the phone has none. */
    fun getFirebaseMessaging(): StandInMessaging? = StandInMessaging.getInstance()

    private fun packageInfo(context: Context): PackageInfo =
        context.packageManager.getPackageInfo(context.packageName, 0)

    /** The version shown to the user, e.g. "12.11.6". */
    fun getVersion(context: Context): String = getVersionName(context)

    fun getVersionName(context: Context): String = packageInfo(context).versionName ?: ""

    fun getVersionCode(context: Context): String = PackageInfoCompat.getLongVersionCode(packageInfo(context)).toString()

    fun getPackageName(context: Context): String = context.packageName

    fun getAppTitle(context: Context): String = context.applicationInfo.loadLabel(context.packageManager).toString()

    /** When the app was first installed on this phone, in milliseconds since the epoch. */
    fun firstInstallTime(context: Context): Long = packageInfo(context).firstInstallTime

    /** True until the app is first updated: the install has not been replaced since it was made. */
    fun isNewInstallation(context: Context): Boolean = packageInfo(context).let { it.firstInstallTime == it.lastUpdateTime }
}
