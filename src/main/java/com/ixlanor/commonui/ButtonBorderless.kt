/*
 * Draws a themed Material button that, when inverted, is white with black disabled text, and
 * ignores repeat clicks for a debounce window: a handled click clears a flag and stamps the time,
 * and the new stamp restarts an effect that waits debounceInterval milliseconds before setting the
 * flag again.
 */
package com.ixlanor.commonui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import kotlinx.datetime.Clock

@Composable
fun ButtonBorderless(
    modifier: Modifier = Modifier,
    text: String,
    inverted: Boolean = false,
    enabled: Boolean = true,
    contentColor: Color? = null,
    backgroundColor: Color? = null,
    debounceInterval: Int = 0,
    minWidth: Dp = 250.dp,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    onClick: () -> Unit = {},
) {
    // False from a handled click until the effect below resets it.
    var isClickable by remember { mutableStateOf(true) }
    // Serves only as the effect key; it is 0 before any click.
    var lastClickTime by remember { mutableLongStateOf(0) }
    // Unless backgroundColor is given, enabled and disabled backgrounds match, so the two states
    // differ only in text colour.
    val backgroundEnabled = if (inverted) Color.White else MaterialTheme.colors.background
    val background = if (inverted) Color.White else MaterialTheme.colors.background
    val onBackground = if (inverted) Color.Black else MaterialTheme.colors.onBackground

    // Re-enables clicks once the debounce interval has passed after a handled click.
    LaunchedEffect(lastClickTime) {
        // The first run, while the flag is still true, does nothing.
        if (!isClickable) {
            delay(debounceInterval.toLong())
            isClickable = true
        }
    }
    Button(
        { if (isClickable) {
            onClick()
            isClickable = false
            // A new timestamp relaunches the effect; with an interval of 0 the flag is restored
            // right after that relaunch.
            lastClickTime = Clock.System.now().toEpochMilliseconds()
        }
        },
        modifier = modifier.defaultMinSize(minWidth = minWidth, minHeight = 48.dp),
        enabled = enabled,
        shape = MaterialTheme.shapes.small,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = backgroundColor ?: backgroundEnabled,
            disabledBackgroundColor = background,
            disabledContentColor = onBackground.copy(alpha = ContentAlpha.disabled),
        ),
        contentPadding = contentPadding,
    ) {
        // Without contentColor, Color.Unspecified is passed on.
        CapsText(text = text, color = contentColor ?: Color.Unspecified, style = MaterialTheme.typography.button)
    }
}
