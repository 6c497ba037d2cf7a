package com.ixlanor.secondo.screens.debugsettings

import android.content.Context

/**
 * The switches of the debug settings, kept on the phone.
 */
object DebugStorage {
    private const val PREFS = "debug_storage"
    private const val KEY_CUSTOMER_SUPPORT_DEV = "customer_support_dev_environment"

    /** True when support tickets go to the support service's development environment. */
    fun getCustomerSupportDevEnvironment(context: Context): Boolean =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_CUSTOMER_SUPPORT_DEV, false)
}
