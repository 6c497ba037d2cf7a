package com.ixlanor.secondo.provider

import android.content.Context
import android.util.TypedValue
import android.view.ContextThemeWrapper
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.ixlanor.secondo.provider.productinfo.AppColorManager
import com.ixlanor.watch.image.Kolor
import com.ixlanor.watch.theme.ChartColors
import com.ixlanor.watch.theme.ChartFonts

/**
 * The app's theme for Views and charts: the style resource of the View theme, the values its
 * attributes give, the chart colours and fonts, and the app's colours. Attributes are read from that style, not
 * from whatever theme the given context carries.
 */
abstract class ThemeProviderBase {
    /**
     * Style resource of the View theme; the attribute readers below resolve against it.
     */
    abstract val themeFromAssetVersion: Int
    abstract val backgroundColor: Int
    abstract val gradientBackgroundColor: Int
    abstract val backgroundGradientOpacity: Float
    abstract val watchShadowOpacity: Float
    abstract val backgroundResource: Int
    abstract val chartColors: ChartColors
    abstract val chartFonts: ChartFonts
    abstract val useCornerRadiusInChart: Boolean

    /**
     * The app's colours for the watch the app works with now.
     */
    val appColorManager: AppColorManager = AppColorManager { ProviderFactory.watch.watchManager.currentWatch.identifier }

    private fun resolve(context: Context, attr: Int): TypedValue {
        val value = TypedValue()
        ContextThemeWrapper(context, themeFromAssetVersion).theme.resolveAttribute(attr, value, true)
        return value
    }

    /**
     * ARGB colour that the attribute gives, following references to colour resources.
     */
    protected fun getColor(context: Context, attr: Int): Int = resolve(context, attr).data

    protected fun getFloat(context: Context, attr: Int): Float = resolve(context, attr).float

    /**
     * Id of the resource that the attribute points at, such as a drawable or colour.
     */
    protected fun getResourceId(context: Context, attr: Int): Int = resolve(context, attr).resourceId
}

/**
 * The same colour as the watch library's Kolor (ARGB).
 */
fun Color.toKolor(): Kolor = Kolor(toArgb())
