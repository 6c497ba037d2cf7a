package com.ixlanor.commonui

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Empty space of the given height in a column.
 */
@Composable
fun Spacer(height: Dp) {
    androidx.compose.foundation.layout.Spacer(Modifier.height(height))
}

/**
 * A feature screen's header: its icon above its title in capitals, both centred. A null color
 * uses the theme's onBackground.
 */
@Composable
fun HeaderWithIcon(painter: Painter, title: String, color: Color? = null) {
    val tint = color ?: MaterialTheme.colors.onBackground
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Icon(painter = painter, contentDescription = null, modifier = Modifier.size(48.dp), tint = tint)
        Spacer(16.dp)
        CapsText(text = title, color = tint, style = MaterialTheme.typography.h3, textAlign = TextAlign.Center)
    }
}

/**
 * Spinner centred in all the space it is given; the modifier can dim that space behind it.
 */
@Composable
fun CircularLoadingIndicator(modifier: Modifier = Modifier, color: Color = MaterialTheme.colors.primary) {
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = color)
    }
}

/**
 * Body of a dialog or bottom sheet: title, text, a filled continue button and, when both a text
 * and a callback are given, a borderless close button below it.
 */
@Composable
fun DialogLayout(
    title: String,
    contentText: String,
    continueText: String,
    onContinue: () -> Unit,
    closeText: String? = null,
    onClose: (() -> Unit)? = null,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 32.dp, vertical = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(text = title, color = MaterialTheme.colors.onSurface, style = MaterialTheme.typography.h2, textAlign = TextAlign.Center)
        Spacer(16.dp)
        Text(text = contentText, color = MaterialTheme.colors.onSurface, style = MaterialTheme.typography.body1, textAlign = TextAlign.Center)
        Spacer(24.dp)
        ButtonFilled(text = continueText, onClick = onContinue)
        if (closeText != null && onClose != null) {
            Spacer(8.dp)
            ButtonBorderless(text = closeText, onClick = onClose)
        }
    }
}

private val switchTrackWidth = 40.dp
private val switchTrackHeight = 24.dp
private val switchThumbSize = 18.dp
private val switchThumbPadding = 3.dp

/**
 * The kit's on/off switch: a round thumb that slides along a pill-shaped track. Its colours come
 * from the theme through [SwitchColors2].
 */
@Composable
fun Switch2(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    val colors = ThemeSwitchColors2(
        checkedThumb = MaterialTheme.colors.onPrimary,
        checkedTrack = MaterialTheme.colors.primary,
        uncheckedThumb = MaterialTheme.colors.onSurface,
        uncheckedTrack = MaterialTheme.colors.onSurface.copy(alpha = 0.3f),
    )
    val thumbOffset by animateDpAsState(
        targetValue = if (checked) switchTrackWidth - switchThumbSize - switchThumbPadding * 2 else 0.dp,
        label = "Switch2Thumb",
    )
    val trackColor by colors.trackColor(enabled, checked)
    val thumbColor by colors.thumbColor(enabled, checked)
    Box(
        modifier = modifier
            .toggleable(value = checked, enabled = enabled, role = Role.Switch, onValueChange = onCheckedChange)
            .size(switchTrackWidth, switchTrackHeight)
            .background(trackColor, CircleShape)
            .padding(switchThumbPadding),
        contentAlignment = Alignment.CenterStart,
    ) {
        Box(
            modifier = Modifier
                .offset(x = thumbOffset)
                .size(switchThumbSize)
                .background(thumbColor, CircleShape),
        )
    }
}

/**
 * Switch colours from four theme colours; a disabled switch shows them at the disabled alpha.
 */
private class ThemeSwitchColors2(
    private val checkedThumb: Color,
    private val checkedTrack: Color,
    private val uncheckedThumb: Color,
    private val uncheckedTrack: Color,
) : SwitchColors2 {
    @Composable
    override fun thumbColor(enabled: Boolean, checked: Boolean): State<Color> =
        animateColorAsState(pick(enabled, if (checked) checkedThumb else uncheckedThumb), label = "Switch2ThumbColor")

    @Composable
    override fun trackColor(enabled: Boolean, checked: Boolean): State<Color> =
        animateColorAsState(pick(enabled, if (checked) checkedTrack else uncheckedTrack), label = "Switch2TrackColor")

    private fun pick(enabled: Boolean, color: Color): Color =
        // 0.38 is Material's alpha for disabled content.
        if (enabled) color else color.copy(alpha = color.alpha * 0.38f)
}
