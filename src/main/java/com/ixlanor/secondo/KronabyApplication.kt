package com.ixlanor.secondo

import android.app.Application
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * The app's Application: holds the application context and a scope that lives as long as the app.
 */
class KronabyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        context = this
    }

    companion object {
        lateinit var context: Context
            private set

        val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    }
}
