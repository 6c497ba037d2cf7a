/*
 * Supplies theme values to the app. View-side values are read from theme attributes through the
 * stored Context. Compose colors, typography, shapes and the background image come from
 * JaguarComposeThemeProvider. Chart colors are fetched through appColorManager. Each getter works
 * on every access, so nothing is cached apart from the chart fields.
 */
package com.ixlanor.secondo.provider

import android.content.Context

import androidx.compose.material.Colors
import androidx.compose.material.Shapes
import androidx.compose.material.Typography

import com.ixlanor.commonui.JaguarComposeThemeProvider
import com.ixlanor.commonui.theme.ComposeThemeProvider
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.productinfo.ProductInfoData
import com.ixlanor.watch.AppColorType
import com.ixlanor.watch.theme.DarkThemeChartColors

/**
 * The Context must stay valid for the provider's whole life, because each attribute getter
 * resolves against it on every read.
 */
class ThemeProvider(data: ProductInfoData, private val mContext: Context) : ThemeProviderBase(), ComposeThemeProvider {
    /**
     * A fixed style resource, unlike the values below, which are resolved from attributes.
     */
    override val themeFromAssetVersion: Int
        get() = R.style.AppTheme_App_Default_Dark

    override val backgroundColor: Int
        get() = getColor(mContext, R.attr.themeBackgroundColor)

    override val gradientBackgroundColor: Int
        get() = getColor(mContext, R.attr.themeGradientColor)

    override val backgroundGradientOpacity: Float
        get() = getFloat(mContext, R.attr.themeGradientOpacity)

    override val watchShadowOpacity: Float
        get() = getFloat(mContext, R.attr.themeShadowOpacity)

    override val backgroundResource: Int
        get() = getResourceId(mContext, R.attr.themeBackgroundResource)

    override val backgroundImageRes: Int?
        get() = JaguarComposeThemeProvider.backgroundImageRes

    override val brandColors: Colors
        get() = JaguarComposeThemeProvider.brandColors

    override val brandTypography: Typography
        get() = JaguarComposeThemeProvider.brandTypography

    override val brandShapes: Shapes
        get() = JaguarComposeThemeProvider.brandShapes

    /**
     * Each color is a lambda, so appColorManager is queried and converted with toKolor when the
     * chart asks for it, not at construction.
     */
    override val chartColors: DarkThemeChartColors =
        DarkThemeChartColors(
            highlight = { appColorManager.getColor(AppColorType.Highlight).toKolor() },
            walk = { appColorManager.getColor(AppColorType.Walk).toKolor() },
            stand = { appColorManager.getColor(AppColorType.Stand).toKolor() },
            exercise = { appColorManager.getColor(AppColorType.Exercise).toKolor() },
        )

    override val chartFonts: MainFonts = MainFonts()

    override val useCornerRadiusInChart: Boolean = true
}
