/*
 * Each brand theme is a ComposeThemeProvider singleton that AndroidComposeTheme turns into a
 * MaterialTheme. Every object fixes a Material colour set and a shape set, and they all share
 * mainTypography. None of them sets a background image, so screens under any of these themes show
 * the background colour. Light themes start from lightColors and dark ones from darkColors, and
 * those builders fill in any colour that is not passed here, such as secondaryVariant and onError.
 */
package com.ixlanor.commonui

import androidx.compose.foundation.shape.CutCornerShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Colors
import androidx.compose.material.Shapes
import androidx.compose.material.Typography
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.theme.ComposeThemeProvider
import com.ixlanor.commonui.theme.mainTypography

/**
 * Dark brand theme with white actions on near-black and rounded corners.
 */
object FestinaComposeThemeProvider : ComposeThemeProvider {
    /**
     * Null means the screen paints brandColors.background rather than a drawable.
     */
    override val backgroundImageRes: Int? = null
    /**
     * darkColors marks the set as not light, which Material components read when choosing
     * elevation overlays and other light-or-dark defaults.
     */
    override val brandColors: Colors = darkColors(
        primary = Color.White,
        primaryVariant = Color(0xFFBDBDBD),
        secondary = Color(0xFFE30613),
        background = Color(0xFF1A1A1A),
        surface = Color(0xFF262629),
        error = Color(0xFFFFBD64),
        onPrimary = Color.Black,
        onSecondary = Color.White,
        onBackground = Color.White,
        onSurface = Color.White,
    )
    /**
     * mainTypography is built anew for each provider, so a change there reaches every brand at
     * once.
     */
    override val brandTypography: Typography = mainTypography()
    /**
     * Small and medium share one radius, so buttons and cards round alike; only large surfaces
     * such as sheets get the wider 16 dp.
     */
    override val brandShapes: Shapes = Shapes(
        small = RoundedCornerShape(8.dp),
        medium = RoundedCornerShape(8.dp),
        large = RoundedCornerShape(16.dp),
    )
}

/**
 * Dark brand theme with gold accents and square corners. The app's own theme uses these values.
 */
object JaguarComposeThemeProvider : ComposeThemeProvider {
    override val backgroundImageRes: Int? = null
    /**
     * Primary and secondary are the same gold, so secondary-coloured parts look like primary ones;
     * black onPrimary keeps text readable on the light gold.
     */
    override val brandColors: Colors = darkColors(
        primary = Color(0xFFC8A96A),
        primaryVariant = Color(0xFF9C8252),
        secondary = Color(0xFFC8A96A),
        background = Color(0xFF101010),
        surface = Color(0xFF1E1E1E),
        error = Color(0xFFE5533D),
        onPrimary = Color.Black,
        onSecondary = Color.Black,
        onBackground = Color.White,
        onSurface = Color.White,
    )
    override val brandTypography: Typography = mainTypography()
    /**
     * A zero radius gives square corners on every component size.
     */
    override val brandShapes: Shapes = Shapes(
        small = RoundedCornerShape(0.dp),
        medium = RoundedCornerShape(0.dp),
        large = RoundedCornerShape(0.dp),
    )
}

/**
 * Dark brand theme with a yellow accent and cut corners.
 */
object LotusComposeThemeProvider : ComposeThemeProvider {
    override val backgroundImageRes: Int? = null
    override val brandColors: Colors = darkColors(
        primary = Color(0xFFFFD200),
        primaryVariant = Color(0xFFC7A300),
        secondary = Color(0xFF00843D),
        background = Color(0xFF0B0B0B),
        surface = Color(0xFF1F1F1F),
        error = Color(0xFFFF5A4F),
        onPrimary = Color.Black,
        onSecondary = Color.White,
        onBackground = Color.White,
        onSurface = Color.White,
    )
    override val brandTypography: Typography = mainTypography()
    /**
     * Cut corners chamfer each corner by the given size instead of rounding it, 4 dp on small and
     * medium parts and 8 dp on large ones.
     */
    override val brandShapes: Shapes = Shapes(
        small = CutCornerShape(4.dp),
        medium = CutCornerShape(4.dp),
        large = CutCornerShape(8.dp),
    )
}

/**
 * Light variant of the watch maker's own theme: dark grey actions on white.
 */
object KronabyComposeLightThemeProvider : ComposeThemeProvider {
    override val backgroundImageRes: Int? = null
    /**
     * lightColors marks the set as light, so components choose their defaults for a light
     * background.
     */
    override val brandColors: Colors = lightColors(
        primary = Color(0xFF282828),
        primaryVariant = Color(0xFF000000),
        secondary = Color(0xFF848484),
        background = Color.White,
        surface = Color(0xFFF2F2F2),
        error = Color(0xFFD0342C),
        onPrimary = Color.White,
        onSecondary = Color.White,
        onBackground = Color(0xFF282828),
        onSurface = Color(0xFF282828),
    )
    override val brandTypography: Typography = mainTypography()
    override val brandShapes: Shapes = Shapes(
        small = RoundedCornerShape(4.dp),
        medium = RoundedCornerShape(4.dp),
        large = RoundedCornerShape(8.dp),
    )
}

/**
 * Dark variant of the watch maker's own theme: light grey actions on black.
 */
object KronabyComposeDarkThemeProvider : ComposeThemeProvider {
    override val backgroundImageRes: Int? = null
    /**
     * The dark variant swaps the light one's roles: the near-black 0xFF282828 becomes the surface,
     * and the light grey takes over primary and the text colours.
     */
    override val brandColors: Colors = darkColors(
        primary = Color(0xFFEBEBEB),
        primaryVariant = Color(0xFFBDBDBD),
        secondary = Color(0xFFB3B3B3),
        background = Color.Black,
        surface = Color(0xFF282828),
        error = Color(0xFFFF6B61),
        onPrimary = Color.Black,
        onSecondary = Color.Black,
        onBackground = Color(0xFFEBEBEB),
        onSurface = Color(0xFFEBEBEB),
    )
    override val brandTypography: Typography = mainTypography()
    override val brandShapes: Shapes = Shapes(
        small = RoundedCornerShape(4.dp),
        medium = RoundedCornerShape(4.dp),
        large = RoundedCornerShape(8.dp),
    )
}

/**
 * Plain Material light theme, for screens without a brand.
 */
object MaterialComposeLightThemeProvider : ComposeThemeProvider {
    override val backgroundImageRes: Int? = null
    /**
     * With no arguments, lightColors yields Material's baseline light palette.
     */
    override val brandColors: Colors = lightColors()
    override val brandTypography: Typography = mainTypography()
    /**
     * Shapes() uses Material's defaults: 4 dp rounded corners on small and medium parts, square
     * ones on large.
     */
    override val brandShapes: Shapes = Shapes()
}

/**
 * Plain Material dark theme, for screens without a brand.
 */
object MaterialComposeDarkThemeProvider : ComposeThemeProvider {
    override val backgroundImageRes: Int? = null
    /**
     * With no arguments, darkColors yields Material's baseline dark palette.
     */
    override val brandColors: Colors = darkColors()
    override val brandTypography: Typography = mainTypography()
    override val brandShapes: Shapes = Shapes()
}
