/*
 * Names the SharedPreferences keys used by HealthConnectStorage; renaming a string leaves existing
 * saved values under the old key, so reads fall back to defaults.
 */
package com.ixlanor.secondo.provider.healthconnect

internal const val KEY_LAST_UPLOAD_CALORIES = "lastCaloriesUpload"

internal const val KEY_LAST_UPLOAD_STEPS = "lastStepsUpload"

internal const val KEY_LAST_UPLOAD_SLEEP = "lastSleepUpload"

internal const val KEY_LAST_UPLOAD_HEART_RATE = "lastHeartRateUpload"

internal const val KEY_SHOW_SETTINGS_SETUP_BADGE = "showSettingsSetupBadge"

internal const val KEY_SHOW_BUTTON_SETUP_BADGE = "showButtonSetupBadge"

internal const val KEY_SHOWN_MIGRATION_DIALOG = "shownMigrationDialog"
