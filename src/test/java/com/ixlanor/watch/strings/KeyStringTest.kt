/*
 * Checks that a KeyString gives its text in the JVM default locale at the moment it is read. It
 * also checks that firmware strings for Bulgarian fall back to the key's name unless
 * WatchSupportedLanguage.hasCyrillic says the watch can show Cyrillic.
 */
package com.ixlanor.watch.strings

import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

class KeyStringTest {
    /**
     * Taken when the test instance is built and put back after each test, since Locale.setDefault
     * changes the whole JVM.
     */
    private val phoneLocale = Locale.getDefault()

    @After
    fun restoreLocale() = Locale.setDefault(phoneLocale)

    @Test
    fun keyGivesTextInThePhonesLanguage() {
        // One KeyString, read under four phone languages: it is looked up when read.
        val title = Key.find_phone.getKeyString()
        Locale.setDefault(Locale.forLanguageTag("sv-SE"))
        assertEquals("Hitta min telefon", title.app())
        assertEquals("Förra veckan tog du i genomsnitt 1234 steg om dagen", getAppString(Key.health_trends_weekly_step_trend_description, "1234"))
        Locale.setDefault(Locale.FRANCE)
        assertEquals("Localiser le téléphone", title.app())
        Locale.setDefault(Locale.US)
        assertEquals("Find my phone", title.app())
        // German has no map: the key gives its own name.
        Locale.setDefault(Locale.GERMANY)
        assertEquals("find_phone", title.app())
    }

    @Test
    fun watchWithoutCyrillicGetsNoBulgarian() {
        Locale.setDefault(Locale.forLanguageTag("bg-BG"))
        WatchSupportedLanguage.hasCyrillic = { false }
        assertEquals("Готово", getAppString(Key.general_done))
        // App strings ignore hasCyrillic; only the firmware lookup falls back to the key name.
        assertEquals("general_done", getFirmwareString(Key.general_done))
        WatchSupportedLanguage.hasCyrillic = { true }
        assertEquals("Готово", getFirmwareString(Key.general_done))
    }
}
