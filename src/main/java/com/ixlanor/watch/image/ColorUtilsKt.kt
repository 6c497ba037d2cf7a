@file:JvmName("ColorUtilsKt")

package com.ixlanor.watch.image

import kotlin.math.pow

fun ColorRgba.toXyz(): ColorXyz {
    var xr = r
    var xg = g
    var xb = b

    // Linearize the sRGB channels
    xr = if (xr > 0.04045) ((xr + 0.055) / 1.055).pow(2.4) else (xr / 12.92)
    xg = if (xg > 0.04045) ((xg + 0.055) / 1.055).pow(2.4) else (xg / 12.92)
    xb = if (xb > 0.04045) ((xb + 0.055) / 1.055).pow(2.4) else (xb / 12.92)

    // Convert to XYZ color space
    xr *= 100.0
    xg *= 100.0
    xb *= 100.0
    // Channels were scaled to 0..100 so that white (1, 1, 1) gives X≈95.05, Y=100, Z≈108.9,
    // matching the reference white in toLab.
    val x = (0.4124 * xr) + (0.3576 * xg) + (0.1805 * xb)
    val y = (0.2126 * xr) + (0.7152 * xg) + (0.0722 * xb)
    val z = (0.0193 * xr) + (0.1192 * xg) + (0.9505 * xb)

    return ColorXyz(x, y, z, alpha)
}

fun ColorXyz.toLab(): ColorLab {
    // Normalize by the reference white
    val x = this.x / 95.047
    val y = this.y / 100.0
    val z = this.z / 108.883

    // Convert to L*a*b, there can be these two cases:
    // (1) f = x^(1/3) for x > coe
    // (2) f = k * x + 16/116 for x <= coe
    val coe = 0.008856
    val k = 7.787
    val fx = if (x > coe) x.pow(1.0 / 3) else k * x + 16.0 / 116.0
    val fy = if (y > coe) y.pow(1.0 / 3) else k * y + 16.0 / 116.0
    val fz = if (z > coe) z.pow(1.0 / 3) else k * z + 16.0 / 116.0

    // For white, y=1 gives fy=1, so L=100.
    val l = (116.0 * fy) - 16.0
    val a = 500.0 * (fx - fy)
    val bVar = 200.0 * (fy - fz)

    return ColorLab(l, a, bVar, alpha)
}

fun ColorLab.toXyz(): ColorXyz {
    val y = (l + 16.0) / 116.0
    val x = y + a / 500.0
    val z = y - b / 200

    // Convert to XYZ, there can be these two cases:
    // (1) f = x^3 for x^3 > 0.008856
    // (2) f = (x - 16/116) / 7.787 otherwise
    val ky = if (y.pow(3) > 0.008856) y.pow(3) else (y - 16.0 / 116.0) / 7.787
    val kx = if (x.pow(3) > 0.008856) x.pow(3) else (x - 16.0 / 116.0) / 7.787
    val kz = if (z.pow(3) > 0.008856) z.pow(3) else (z - 16.0 / 116.0) / 7.787

    // Scale by the reference white
    val xres = 95.047 * kx
    val yres = 100.0 * ky
    val zres = 108.883 * kz

    return ColorXyz(xres, yres, zres, alpha)
}

fun ColorXyz.toRgb(): ColorRgba {
    var nx = x / 100.0
    var ny = y / 100.0
    var nz = z / 100.0

    val xr = 3.2406 * nx + -1.5372 * ny + -0.4986 * nz
    val xg = -0.9689 * nx + 1.8758 * ny + 0.0415 * nz
    val xb = 0.0557 * nx + -0.2040 * ny + 1.0570 * nz

    // Apply the sRGB gamma
    nx = if (xr > 0.0031308) ((1.055 * xr.pow(1 / 2.4)) - 0.055) else (12.92 * xr)
    ny = if (xg > 0.0031308) ((1.055 * xg.pow(1 / 2.4)) - 0.055) else (12.92 * xg)
    nz = if (xb > 0.0031308) ((1.055 * xb.pow(1 / 2.4)) - 0.055) else (12.92 * xb)

    return ColorRgba(nx, ny, nz, alpha)
}

/**
 * toInt truncates before clamping, so 0.999 becomes 254 rather than 255, and out-of-range channels
 * from toRgb are clamped only here.
 */
fun ColorRgba.toKolor(): Kolor = Kolor.fromArgb(
    red = (r * 255).toInt().coerceIn(0..255),
    green = (g * 255).toInt().coerceIn(0..255),
    blue = (b * 255).toInt().coerceIn(0..255),
    alpha = (alpha * 255).toInt().coerceIn(0..255),
)

fun ColorLab.toKolor(): Kolor = toXyz().toRgb().toKolor()

/**
 * Squared distance in rgb space, where the squared alpha difference is scaled by [alphaWeight].
 */
fun ColorRgba.squaredDistanceTo(other: ColorRgba, alphaWeight: Double = 1.0): Double {
    // Deltas are in 0..1 units, so alphaWeight is relative to squared channel differences of at
    // most 1.
    val deltaR = r - other.r
    val deltaG = g - other.g
    val deltaB = b - other.b
    val deltaAlpha = alpha - other.alpha
    return deltaR * deltaR + deltaG * deltaG + deltaB * deltaB + deltaAlpha * deltaAlpha * alphaWeight
}

/**
 * Divides by 255 so channels land in the 0..1 range the conversions expect.
 */
fun Kolor.toRgba(): ColorRgba = ColorRgba(red / 255.0, green / 255.0, blue / 255.0, alpha / 255.0)

fun Kolor.toLab(): ColorLab = toRgba().toXyz().toLab()

fun ColorXyz.squaredDistanceTo(other: ColorXyz, alphaWeight: Double = 1.0): Double {
    val deltaX = x - other.x
    val deltaY = y - other.y
    val deltaZ = z - other.z
    val deltaAlpha = alpha - other.alpha
    return deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ + deltaAlpha * deltaAlpha * alphaWeight
}

/**
 * Squared distance in L*a*b space, where the squared lightness difference is scaled by [lWeight]
 * and the squared alpha difference by [alphaWeight].
 */
fun ColorLab.squaredDistanceTo(other: ColorLab, lWeight: Double = 1.0, alphaWeight: Double = 1.0): Double {
    // lWeight changes how much lightness counts against the two chromatic channels.
    val deltaL = l - other.l
    val deltaA = a - other.a
    val deltaB = b - other.b
    val deltaAlpha = alpha - other.alpha
    return deltaL * deltaL * lWeight + deltaA * deltaA + deltaB * deltaB + deltaAlpha * deltaAlpha * alphaWeight
}

/** Moves each colour channel of this ARGB colour [percentage] % of the way to white; alpha stays. */
fun Int.lightenColorByPercentage(percentage: Int): Int = Kolor(this).let {
    Kolor.fromArgb(
        it.red + (255 - it.red) * percentage / 100,
        it.green + (255 - it.green) * percentage / 100,
        it.blue + (255 - it.blue) * percentage / 100,
        it.alpha,
    ).argb
}

/** Moves each colour channel of this ARGB colour [percentage] % of the way to black; alpha stays. */
fun Int.darkenColorByPercentage(percentage: Int): Int = Kolor(this).let {
    Kolor.fromArgb(it.red * (100 - percentage) / 100, it.green * (100 - percentage) / 100, it.blue * (100 - percentage) / 100, it.alpha).argb
}
