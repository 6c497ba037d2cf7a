package com.ixlanor.secondo.provider

import android.content.Context
import java.util.Locale

/**
 * The app's language settings: the locale the user chose for the phone, and the locale of the app's texts.
 */
class ConfigProvider(private val context: Context) {
    fun getUserLocale(): Locale = context.resources.configuration.locales[0]

    /**
     * The user's locale when the app has its texts in that language, else English, so that dates read in the
     * language of the texts around them.
     */
    val translationCompatibleLocale: Locale
        get() {
            val translated = context.assets.locales.map { Locale.forLanguageTag(it).language }.toSet() + Locale.ENGLISH.language
            return getUserLocale().takeIf { it.language in translated } ?: Locale.ENGLISH
        }
}
