package com.ixlanor.watch.provider.preferences

/**
 * The colours the watch's display uses: those of the watch's own model (its SKU), or light or dark.
 */
public enum class ColorTheme(public val id: Int) {
    Sku(0),
    Light(1),
    Dark(2),
    ;

    public companion object {
        /** Null for an id of no theme. */
        public fun fromId(id: Int): ColorTheme? = entries.firstOrNull { it.id == id }
    }
}
