package com.ixlanor.watch.image

import com.ixlanor.logger.warn
import kotlinx.serialization.Serializable

/**
 * Value class that represents a color as a 32-bit integer
 * saved as ARGB.
 */
@Serializable
@JvmInline
public value class Kolor(public val argb: Int) {

    /**
     * Uses ushr so an alpha of 128 or more comes out as 0..255 rather than a negative number.
     */
    public val alpha: Int
        get() = (argb ushr 24) and 0xFF

    public val red: Int
        get() = (argb ushr 16) and 0xFF

    public val green: Int
        get() = (argb ushr 8) and 0xFF

    public val blue: Int
        get() = argb and 0xFF

    override fun toString(): String {
        return "Kolor(red=$red, green=$green, blue=$blue, alpha=$alpha)"
    }

    /**
     * fromArgb does not mask its inputs, so each component must be 0..255 or it spills into its
     * neighbours; fromArgb(0x11, 0x22, 0x33) gives 0xFF112233.
     */
    public companion object {

        /**
         * Create a kolor using an unpacked color representation.
         *
         * @param red the red component of the color
         * @param green the green component of the color
         * @param blue the blue component of the color
         * @param alpha the alpha component of the color. Default is 255
         */
        public fun fromArgb(
            red: Int,
            green: Int,
            blue: Int,
            alpha: Int = 255,
        ): Kolor =
            Kolor(
                (alpha shl 24) or
                        (red shl 16) or
                        (green shl 8) or
                        blue
            )

        /**
         * Constructs a Kolor instance from a hex representation of a color.
         * The hex string can be provided in various formats:
         * - ARGB (8 characters)
         * - RGB (6 characters, interpreted as RRGGBB with full opacity)
         * If the provided hex string starts with a '#', the '#' will be ignored.
         *
         * @param hexString the hex string representing the color. It can optionally begin with a '#'.
         * @return a Kolor instance represented by the given hex string, or black if it can't be parsed.
         */
        public fun fromHex(hexString: String): Kolor {
            return try {
                // Padding with 'F' turns "112233" into "FF112233", fully opaque. That value is
                // above Int.MAX_VALUE, so it is parsed as a Long and narrowed, keeping the low 32
                // bits.
                Kolor(hexString.removePrefix("#").padStart(8, 'F').toLong(16).toInt())
            } catch (e : Exception) {
                warn(tag = "color", throwable = e) { "hex $hexString isn't valid, returning black" }
                // Opaque black is returned for any string that fails to parse.
                Kolor(0xFF000000.toInt()) // Black
            }
        }
    }
}
