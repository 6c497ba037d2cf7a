/*
 * Puts a Gl4Codec format and an LVGL format type under one sealed type, and lists every one of
 * them with a display name tagged by its family.
 */
package com.ixlanor.watch.image

sealed interface FormatType {
    data class Gl4(val format: Gl4Codec.Format) : FormatType
    data class Lvgl(val formatType: LvglFormatType) : FormatType

    fun isEqual(other: FormatType): Boolean = this == other

    companion object {
        /**
         * LVGL entries come first and Gl4 entries after, each in its enum's declaration order.
         */
        fun getNamedFormats(): List<Pair<String, FormatType>> {
            val lvgl = LvglFormatType.entries.map { "${it.name} (LVGL)" to Lvgl(it) }
            val gl4 = Gl4Codec.Format.entries.map { "${it.name} (Gl4)" to Gl4(it) }
            return lvgl + gl4
        }
    }
}
