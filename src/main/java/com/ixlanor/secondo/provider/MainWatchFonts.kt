/*
 * Builds the white, anti-aliased text paints used for watch rendering, one per FontType. Each
 * property is created when the instance is constructed, through createTextPaint. That method
 * converts the type to a watch font, picks an Inter resource from that font's type, and loads it
 * through the application context, so that context must be set before an instance is made.
 */
package com.ixlanor.secondo.provider

import android.graphics.Color
import android.graphics.Paint
import android.text.TextPaint
import androidx.core.content.res.ResourcesCompat
import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.secondo.R
import com.ixlanor.watch.device.toWatchFont
import com.ixlanor.watch.display.AndroidWatchPaint
import com.ixlanor.watch.display.FontType
import com.ixlanor.watch.display.WatchFonts

class MainWatchFonts : WatchFonts {

    private fun createTextPaint(type: FontType, color: Int): AndroidWatchPaint {
        val font = type.toWatchFont()
        // The when has no else branch, so every FontType value needs its own entry here; only
        // Title and Numbers get the bold face.
        val resource = when (font.fontType) {
            FontType.Default -> R.font.inter_semi_bold
            FontType.Small -> R.font.inter_semi_bold
            FontType.Normal -> R.font.inter_semi_bold
            FontType.Subtitle -> R.font.inter_semi_bold
            FontType.Title -> R.font.inter_bold
            FontType.Numbers -> R.font.inter_bold
        }

        return AndroidWatchPaint(TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            typeface = ResourcesCompat.getFont(KronabyApplication.context, resource)
            textSize = font.size.toFloat()
            this.color = color
        }).also {
            // The watch font that set the paint's text size is also stored on the wrapper beside
            // the TextPaint.
            it.font = font
        }
    }

    override val default = createTextPaint(FontType.Default, Color.WHITE)
    override val small = createTextPaint(FontType.Small, Color.WHITE)
    override val normal = createTextPaint(FontType.Normal, Color.WHITE)
    override val subtitle = createTextPaint(FontType.Subtitle, Color.WHITE)
    override val title = createTextPaint(FontType.Title, Color.WHITE)
    override val numbers = createTextPaint(FontType.Numbers, Color.WHITE)
}
