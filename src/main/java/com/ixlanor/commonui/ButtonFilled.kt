/*
 * Renders a Material button with a 250 by 48 dp minimum size, theme-based colors and an optional
 * click debounce. A click runs onClick, blocks further clicks and records the time, and an effect
 * keyed on that time waits debounceInterval milliseconds before unblocking. Unless content is
 * passed, the label is CapsText showing text in textColor.
 */
package com.ixlanor.commonui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import kotlinx.datetime.Clock

@Composable
fun ButtonFilled(
    modifier: Modifier = Modifier,
    text: String = "",
    enabled: Boolean = true,
    debounceInterval: Int = 0,
    textColor: Color? = null,
    backgroundColor: Color? = null,
    onClick: () -> Unit = {},
    content: @Composable RowScope.() -> Unit = {
        CapsText(
            text = text,
            color = textColor ?: Color.Unspecified,
            style = MaterialTheme.typography.button,
        )
    }
) {
    // Acts as the effect key, so each accepted click's new timestamp restarts the effect.
    var lastClickTime by remember { mutableLongStateOf(0L) }
    var isClickable by remember { mutableStateOf(true) }

    // Re-enables clicks once the debounce interval after the last click has passed.
    LaunchedEffect(lastClickTime) {
        // Skips the first composition, where the key is 0 and clicks are already allowed.
        if (!isClickable) {
            delay(debounceInterval.toLong())
            isClickable = true
        }
    }

    // The disabled colors come from the theme primary even when backgroundColor is given.
    val colors = ButtonDefaults.buttonColors(
        backgroundColor = backgroundColor ?: MaterialTheme.colors.primary,
        disabledBackgroundColor = MaterialTheme.colors.primary.copy(alpha = 0.3f),
        disabledContentColor = contentColorFor(MaterialTheme.colors.primary).copy(alpha = 0.38f)
    )

    Button(
        onClick = {
            if (isClickable) {
                onClick()
                // With debounceInterval 500, a click at time t drops all further clicks until
                // about t plus 500 ms. With 0, clicks reopen as soon as the effect runs after
                // recomposition.
                isClickable = false
                lastClickTime = Clock.System.now().toEpochMilliseconds()
            }
        },
        modifier = modifier.defaultMinSize(minWidth = 250.dp, minHeight = 48.dp),
        enabled = enabled,
        colors = colors,
        content = content,
    )
}
