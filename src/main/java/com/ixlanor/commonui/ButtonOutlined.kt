/*
 * Renders a Material outlined button, at least 48dp tall and 250dp wide, whose click handler is a
 * suspend function run in a coroutine tied to the composition. A click disables the button and
 * blocks further clicks. The button is re-enabled when the handler ends, and clicks are accepted
 * again debounceInterval milliseconds after the last click. Colors come from the theme unless
 * borderColor or contentColor are given, and inverted switches the container to white.
 */
package com.ixlanor.commonui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock

@Composable
fun ButtonOutlined(
    modifier: Modifier = Modifier,
    onClick: (suspend() -> Unit)? = null,
    enabled: Boolean = true,
    inverted: Boolean = false,
    borderColor: Color? = null,
    contentColor: Color? = null,
    debounceInterval: Int = 0,
    content: @Composable RowScope.() -> Unit = {},
) {
    val scope = rememberCoroutineScope()

    // This is the value passed to OutlinedButton. It follows the enabled parameter but is forced
    // to false while onClick runs.
    var dynamicEnabled by remember { mutableStateOf(enabled) }
    // The finally block reads this state so that it restores the latest enabled value, not the one
    // captured when the click happened.
    val currentEnabled by rememberUpdatedState(enabled)
    // Each click writes a new timestamp here, which restarts the debounce effect below.
    val lastClickTimeMillis = remember { mutableLongStateOf(0L) }
    val isClickable = remember { mutableStateOf(true) }

    // Allow clicks again once the debounce interval after the last click has passed
    LaunchedEffect(lastClickTimeMillis.longValue) {
        if (!isClickable.value) {
            // For example, with 300, clicks are ignored for 300 ms after the last click. With 0,
            // clicks are accepted again at once.
            delay(debounceInterval.toLong())
            isClickable.value = true
        }
    }

    // This is keyed on enabled, so a change from the caller overrides dynamicEnabled, even while a
    // click handler is still running.
    LaunchedEffect(enabled) {
        dynamicEnabled = enabled
    }
    var containerColor = if (inverted) Color.White else MaterialTheme.colors.background
    val containerColorDisable = if (inverted) Color.White else MaterialTheme.colors.background
    val contentColorDisable = if (inverted) Color.Black else MaterialTheme.colors.onBackground

    // A given border color makes only the enabled container transparent. The disabled container
    // stays white or the theme background.
    if (borderColor != null) {
        containerColor = Color.Transparent
    }

    val endGradeContainerColorBrush = if (MaterialTheme.colors.isLight) {
        LocalContentColor.current.luminance()
    } else {
        LocalContentColor.current.luminance()
    }
    val contentColorDisable1 = contentColorDisable.copy(alpha = 0.38f)
    val border = borderColor ?: if (inverted) MaterialTheme.colors.onSecondary else MaterialTheme.colors.onBackground
    val contentColor = contentColor ?: MaterialTheme.colors.onBackground
    val colors = ButtonDefaults.buttonColors(
        backgroundColor = containerColor,
        contentColor = contentColor,
        disabledBackgroundColor = containerColorDisable,
        disabledContentColor = contentColorDisable1,
    )
    // This is the border alpha: full when enabled and 0.38 when disabled, the same alpha as the
    // disabled content color.
    val disabledBorderColor = if (dynamicEnabled) {
        1f
    } else {
        if (MaterialTheme.colors.isLight) {
            LocalContentColor.current.luminance()
        } else {
            LocalContentColor.current.luminance()
        }
        0.38f
    }
    val borderStroke = BorderStroke(1.dp, SolidColor(border.copy(alpha = disabledBorderColor)))
    OutlinedButton(
        onClick = {
            if (onClick != null && isClickable.value) {
                dynamicEnabled = false
                isClickable.value = false
                lastClickTimeMillis.longValue = Clock.System.now().toEpochMilliseconds()
                scope.launch {
                    try {
                        onClick()
                    } finally {
                        // Runs even if onClick throws or the composition-bound scope is cancelled,
                        // so the button returns to the caller's current enabled state.
                        dynamicEnabled = currentEnabled
                    }
                }
            }
        },
        modifier = modifier
            .heightIn(min = 48.dp)
            .widthIn(min = 250.dp),
        enabled = dynamicEnabled,
        border = borderStroke,
        colors = colors,
        content = content,
    )
}
