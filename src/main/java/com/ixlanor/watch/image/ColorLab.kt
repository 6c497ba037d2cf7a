package com.ixlanor.watch.image

/**
 * A color in the CIE L*a*b color space, with alpha.
 * 'L' describes lightness, and 'a' and 'b' are the two chromatic channels.
 * A value of 0 in L means it's completely black, 100 is white.
 */
data class ColorLab(
    /**
     * lightness where 0 is black and 100 is white
     */
    val l: Double,
    /**
     * One of the two chromatic channels.
     */
    val a: Double,
    /**
     * One of the two chromatic channels.
     */
    val b: Double,
    val alpha: Double,
)
