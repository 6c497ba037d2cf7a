/*
 * Draws a string in capitals by handing it to Material's Text and passing every other argument
 * through unchanged. The defaults mirror Text's own: an unspecified colour, size, spacing or line
 * height falls back to the style, which in turn defaults to the ambient LocalTextStyle.
 */
package com.ixlanor.commonui

import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit

/**
 * Text shown in capitals. Only what is drawn changes; callers keep passing the text as written.
 */
@Composable
fun CapsText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    style: TextStyle = LocalTextStyle.current,
    overflow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = Int.MAX_VALUE,
    textAlign: TextAlign? = null,
    fontSize: TextUnit = TextUnit.Unspecified,
    lineHeight: TextUnit = TextUnit.Unspecified,
    fontWeight: FontWeight? = null,
    letterSpacing: TextUnit = TextUnit.Unspecified,
) {
    // Kotlin's uppercase() follows Locale.ROOT rules, so the capitals do not depend on the phone's
    // language; for example, "i" always becomes "I" and never a dotted capital. Explicit fontSize,
    // fontWeight and the like win over the same values in style.
    Text(
        text = text.uppercase(),
        modifier = modifier,
        color = color,
        fontSize = fontSize,
        fontWeight = fontWeight,
        letterSpacing = letterSpacing,
        textAlign = textAlign,
        lineHeight = lineHeight,
        overflow = overflow,
        maxLines = maxLines,
        style = style,
    )
}
