package com.ixlanor.secondo.screens.debugsettings

import android.content.Context
import androidx.core.content.edit
import com.ixlanor.watch.image.Kolor

/**
 * What the debug menu sets, kept in the app's private "DebugStorage" preferences. Each switch is off until set.
 */
object DebugStorage {
    private const val KEY_CUSTOMER_SUPPORT_DEV = "customer_support_dev_environment"
    private const val KEY_SHOW_WORKOUT_SESSIONS = "show_workout_sessions"
    private const val KEY_WATCH_THEMES = "watch_themes"

    private fun preferences(context: Context) = context.getSharedPreferences("DebugStorage", Context.MODE_PRIVATE)

    /** True when support tickets go to the support desk's development environment. */
    fun getCustomerSupportDevEnvironment(context: Context): Boolean =
        preferences(context).getBoolean(KEY_CUSTOMER_SUPPORT_DEV, false)

    fun setCustomerSupportDevEnvironment(context: Context, enabled: Boolean) {
        preferences(context).edit { putBoolean(KEY_CUSTOMER_SUPPORT_DEV, enabled) }
    }

    /** True when the workout screens open also for a watch without a display. */
    fun getShowWorkoutSessions(context: Context): Boolean =
        preferences(context).getBoolean(KEY_SHOW_WORKOUT_SESSIONS, false)

    fun setShowWorkoutSessions(context: Context, enabled: Boolean) {
        preferences(context).edit { putBoolean(KEY_SHOW_WORKOUT_SESSIONS, enabled) }
    }

    /**
     * The watch themes made in the theme picker, in the order made: each its background, primary and secondary
     * colour, kept as "argb,argb,argb" in hex, themes separated by ";".
     */
    fun getWatchThemes(context: Context): List<DebugWatchThemeFragment.WatchTheme> =
        preferences(context).getString(KEY_WATCH_THEMES, null).orEmpty().split(';').filter { it.isNotEmpty() }.map { theme ->
            val (background, primary, secondary) = theme.split(',').map { Kolor(it.toLong(16).toInt()) }
            DebugWatchThemeFragment.WatchTheme(background, primary, secondary)
        }

    fun setWatchThemes(context: Context, themes: List<DebugWatchThemeFragment.WatchTheme>) {
        val text = themes.joinToString(";") { theme ->
            listOf(theme.background, theme.primary, theme.secondary).joinToString(",") { Integer.toHexString(it.argb) }
        }
        preferences(context).edit { putString(KEY_WATCH_THEMES, text) }
    }
}
