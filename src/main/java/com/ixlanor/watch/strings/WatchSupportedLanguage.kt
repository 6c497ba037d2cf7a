package com.ixlanor.watch.strings

import java.util.Locale

object WatchSupportedLanguage {

    /**
     * Must be assigned before first read; reading an unset lateinit property throws
     * UninitializedPropertyAccessException.
     */
    lateinit var hasCyrillic: () -> Boolean

    /** The language maps by ISO 639 code. */
    private val maps: Map<String, Map<Key, String>> = mapOf(
        "bg" to bg, "cs" to cs, "da" to da, "el" to el, "en" to en, "es" to es, "fr" to fr, "hu" to hu,
        "it" to it, "ja" to ja, "pl" to pl, "pt" to pt, "sk" to sk, "sv" to sv, "zh" to zh,
    )

    /** The map for the phone's language, or null when there is none. */
    internal fun phone(): Map<Key, String>? = maps[Locale.getDefault().language]

    /** As [phone], but null for a language in Cyrillic when the watch has no Cyrillic glyphs. */
    internal fun watch(): Map<Key, String>? = phone()?.takeIf { it !== bg || hasCyrillic() }
}
