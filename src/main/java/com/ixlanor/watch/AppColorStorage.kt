/*
 * Keeps app color hex strings in the "app-colors" storage, keyed by the identifier lambda's
 * current value and a color type key. The identifier is called on every lookup, so a changed
 * identifier reads and writes a different set of colors. setColor stores only #RRGGBB strings, and
 * getColor turns stored text into a Kolor, falling back to the default when the entry is missing
 * or invalid.
 */
package com.ixlanor.watch

import com.ixlanor.logger.debug
import com.ixlanor.logger.warn
import com.ixlanor.watch.image.Kolor
import java.util.regex.Pattern

class AppColorStorage(
    private val identifier: () -> String,
) {
    private val tag = "AppColorStorage"

    private val storage = ServiceLocator.storageFactory.createStorage("app-colors")

    private fun getStorageKey(type: AppColorType): String {
        return "${identifier()}:${type.key}"
    }

    private fun hexToKolor(hex: String): Kolor? {
        if (isValidHex(hex)) {
            // Example: "#1A2B3C" becomes "1A2B3C" and is padded to "FF1A2B3C", which adds a fully
            // opaque alpha, then is parsed as a Long and narrowed to Int.
            val formattedHex = hex.removePrefix("#").padStart(8, 'F')
            return Kolor(formattedHex.toLong(16).toInt())
        } else {
            hex.warn(tag) { "Color ($hex) is not a valid hex. Must be in the format #RRGGBB." }
            return null
        }
    }

    private fun isValidHex(hex: String): Boolean {
        val hexPattern = Pattern.compile("^#[0-9a-fA-F]{6}")
        return hexPattern.matcher(hex).matches()
    }

    /**
     * Checks only that each type has an entry, not that the stored value is valid.
     */
    val areAllAppColorsDownloaded: Boolean
        get() = AppColorType.entries.none { !storage.contains(getStorageKey(it)) }

    fun getColor(type: AppColorType, defaultColor: Kolor): Kolor {
        return storage.getString(getStorageKey(type))?.let { hexToKolor(it) } ?: defaultColor
    }

    internal fun setColor(type: AppColorType, hex: String) {
        if (isValidHex(hex)) {
            debug(tag) { "Set new color for ${type.key}: $hex" }
            storage.put(getStorageKey(type), hex)
        } else {
            warn(tag) { "Invalid hex color for ${type.key}. Received $hex, but expected format is #RRGGBB." }
        }
    }
}
