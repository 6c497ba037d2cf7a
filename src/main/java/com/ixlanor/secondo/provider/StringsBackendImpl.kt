package com.ixlanor.secondo.provider

import android.content.Context
import com.ixlanor.secondo.R
import com.ixlanor.watch.AndroidDateFormatter
import com.ixlanor.watch.device.DateFormatter
import com.ixlanor.watch.device.StringsBackend

/**
 * The app's texts for the watch library; the brand is the app's name, dates are in the app's language.
 */
class StringsBackendImpl(private val context: Context) : StringsBackend {
    override fun brand(): String = context.getString(R.string.secondo_app_name)

    override fun createDateFormatter(format: String): DateFormatter =
        AndroidDateFormatter(format, context.resources.configuration.locales[0])
}
