package com.ixlanor.secondo.provider

import android.content.Context
import com.ixlanor.secondo.R
import com.ixlanor.watch.device.StringsBackend

/**
 * The app's texts for the watch library; the brand is the app's name.
 */
class StringsBackendImpl(private val context: Context) : StringsBackend {
    override fun brand(): String = context.getString(R.string.secondo_app_name)
}
