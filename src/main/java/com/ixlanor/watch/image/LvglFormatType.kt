package com.ixlanor.watch.image

/**
 * LVGL image colour formats, with the `cf` code of the image header. True colour is 16-bit RGB565,
 * little endian; the chroma-keyed format draws its key green (0x00FF00) transparent.
 */
public enum class LvglFormatType(public val cf: Int) {
    TRUE_COLOR(4),
    TRUE_COLOR_ALPHA(5),
    TRUE_COLOR_CHROMA_KEYED(6),
    INDEXED_4BIT(9),
}
