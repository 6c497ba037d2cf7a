package com.ixlanor.watch.device

/**
 * The colours of a watch model that the display uses, keyed by id in the sku_colors command.
 */
public enum class SKUColorType(public val id: Int) {
    BACKGROUND(0),
    PRIMARY(1),
    SECONDARY(2),
}
