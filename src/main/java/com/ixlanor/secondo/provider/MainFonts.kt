/*
 * Supplies the ChartFonts theme with fixed text styles, each pairing a size with an Inter font
 * resource; every config is built once per instance.
 */
package com.ixlanor.secondo.provider

import com.ixlanor.secondo.R
import com.ixlanor.watch.display.AndroidFontConfig
import com.ixlanor.watch.theme.ChartFonts

class MainFonts : ChartFonts {

    override val H1    = AndroidFontConfig(size = 24.0f, resourceId = R.font.inter_semi_bold)
    override val H2    = AndroidFontConfig(size = 20.0f, resourceId = R.font.inter_semi_bold)
    override val H3    = AndroidFontConfig(size = 16.0f, resourceId = R.font.inter_semi_bold)
    override val H4    = AndroidFontConfig(size = 13.0f, resourceId = R.font.inter_medium)
    /**
     * H5 shares caption's size of 11 and differs from it only in weight, semi-bold against
     * regular.
     */
    override val H5    = AndroidFontConfig(size = 11.0f, resourceId = R.font.inter_semi_bold)
    override val big   = AndroidFontConfig(size = 32.0f, resourceId = R.font.inter_medium)
    override val caption = AndroidFontConfig(size = 11.0f, resourceId = R.font.inter_regular)
}
