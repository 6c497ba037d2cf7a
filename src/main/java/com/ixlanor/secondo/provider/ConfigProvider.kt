package com.ixlanor.secondo.provider

import android.content.Context
import com.ixlanor.secondo.R
import java.util.Locale

/**
 * The phone's language as the app uses it.
 */
class ConfigProvider(private val context: Context) {

    /** The phone's first language. */
    fun getUserLocale(): Locale = context.resources.configuration.locales[0]

    /**
     * The language the app's texts are shown in (the user's when the app has texts in it), in the user's country:
     * dates and names formatted with it match the texts around them.
     */
    fun getTranslationCompatibleLocale(): Locale =
        Locale(context.getString(R.string.translation_language), getUserLocale().country)
}
