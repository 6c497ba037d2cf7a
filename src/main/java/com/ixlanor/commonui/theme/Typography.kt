/*
 * Provides shared Compose Material text styling: a large headline that can shrink to fit, a button
 * label that passes fixed sizing to CapsText, and a factory for a Material Typography. BigText
 * keeps its font size in remembered state. Each layout pass may call autoScale, which reports a
 * size 10% smaller while the last line is ellipsized. Writing that state recomposes and lays the
 * text out again, so the size keeps dropping until the last line fits.
 */
package com.ixlanor.commonui.theme

import androidx.compose.material.Text
import androidx.compose.material.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import com.ixlanor.commonui.CapsText

@Composable
fun BigText(
    modifier: Modifier = Modifier,
    text: String,
    color: Color,
    align: TextAlign? = null,
    overflow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = Int.MAX_VALUE,
    autoScale: Boolean = false,
) {
    // Remembered without keys, so a reduced size stays in effect when the text later changes.
    var fontSize by remember { mutableStateOf(32.sp) }
    // Rebuilt only when autoScale changes. The lambda reads fontSize through the delegated state,
    // so it sees the current size rather than the size when it was created.
    val onTextLayout: (TextLayoutResult) -> Unit = remember(autoScale) {
        { layoutResult ->
            if (autoScale) {
                // Example: 32sp becomes 28.8sp, then 25.92sp, one step per layout. Lines are only
                // ellipsized with TextOverflow.Ellipsis, so the defaults Clip and Int.MAX_VALUE
                // never shrink the text.
                layoutResult.autoScale(fontSize) { fontSize = it }
            }
        }
    }

    Text(
        text = text,
        modifier = modifier,
        color = color,
        textAlign = align,
        fontSize = fontSize,
        lineHeight = 48.sp,
        fontWeight = FontWeight.Medium,
        letterSpacing = 0.0125.em,
        overflow = overflow,
        maxLines = maxLines,
        onTextLayout = onTextLayout,
    )
}

@Composable
fun ButtonBigText(
    modifier: Modifier = Modifier,
    text: String,
    color: Color,
    align: TextAlign? = null,
) {
    // Uses the same line height and letter spacing as the button style, but 16sp instead of 13sp.
    CapsText(
        text = text,
        modifier = modifier,
        color = color,
        fontSize = 16.sp,
        lineHeight = 19.5.sp,
        fontWeight = FontWeight.SemiBold,
        letterSpacing = 0.0384.em,
        textAlign = align,
    )
}

// Reports a 10% smaller font size when the last line got ellipsized.
fun TextLayoutResult.autoScale(fontSize: TextUnit, onSizeScaled: (TextUnit) -> Unit) {
    // Only the final line is checked; the ellipsis can appear only there once maxLines is reached.
    val isEllipsized = multiParagraph.isLineEllipsized(multiParagraph.lineCount - 1)
    if (isEllipsized) {
        // Multiplying keeps the sp unit, so 32sp becomes 28.8sp.
        onSizeScaled(fontSize * 0.9f)
    }
}

/**
 * Slots left unset keep Material's defaults, and defaultFontFamily applies to every style that
 * names no family of its own.
 */
fun mainTypography(fontFamily: FontFamily = FontFamily.Default): Typography {
    val h1Style = TextStyle(
        fontWeight = FontWeight.SemiBold,
        fontSize = 24.sp,
        lineHeight = 36.sp,
    )
    val h2Style = TextStyle(
        fontWeight = FontWeight.SemiBold,
        fontSize = 20.sp,
        lineHeight = 30.sp,
    )
    val h3Style = TextStyle(
        fontWeight = FontWeight.SemiBold,
        fontSize = 16.sp,
        lineHeight = 24.sp,
        letterSpacing = 0.03125.em,
    )
    val h4Style = TextStyle(
        fontWeight = FontWeight.Medium,
        fontSize = 13.sp,
        lineHeight = 19.5.sp,
        letterSpacing = 0.0384.em,
    )
    val h5Style = TextStyle(
        fontWeight = FontWeight.SemiBold,
        fontSize = 11.sp,
        lineHeight = 16.5.sp,
        letterSpacing = 0.0454.em,
    )
    val body1Style = TextStyle(
        fontWeight = FontWeight.Normal,
        fontSize = 16.sp,
        lineHeight = 24.sp,
    )
    val buttonStyle = TextStyle(
        fontWeight = FontWeight.SemiBold,
        fontSize = 13.sp,
        lineHeight = 19.5.sp,
        letterSpacing = 0.0384.em,
    )
    val captionStyle = TextStyle(
        fontWeight = FontWeight.Normal,
        fontSize = 11.sp,
        lineHeight = 16.5.sp,
        letterSpacing = 0.0454.em,
    )
    // Unlike the other styles, this one sets no lineHeight.
    val subtitle1Style = TextStyle(
        fontWeight = FontWeight.Normal,
        fontSize = 16.sp,
        letterSpacing = 0.0454.em,
    )
    return Typography(
        defaultFontFamily = fontFamily,
        h1 = h1Style,
        h2 = h2Style,
        h3 = h3Style,
        h4 = h4Style,
        h5 = h5Style,
        subtitle1 = subtitle1Style,
        body1 = body1Style,
        button = buttonStyle,
        caption = captionStyle,
    )
}
