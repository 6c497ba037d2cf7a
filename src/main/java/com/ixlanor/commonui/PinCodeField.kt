/*
 * Draws a numeric PIN entry as a row of separate digit cells, all driven by one BasicTextField.
 * PinCodeField owns the text field, filters each edit and passes accepted strings to onChanged.
 * The caller holds the code and passes it back in, so a cell only changes once the caller updates
 * code. The field's decoration box calls CodeInputDecoration, which lays out one CodeEntry per
 * position; each entry shows its character, an underline and possibly a BlinkingCursor. Focus is
 * tracked in PinCodeField and passed down to decide which cells are dimmed and where the cursor
 * blinks.
 */
package com.ixlanor.commonui

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import java.util.regex.Pattern
import kotlinx.coroutines.delay

@Composable
public fun PinCodeField(
    modifier: Modifier = Modifier,
    code: String,
    length: Int = 6,
    color: Color = MaterialTheme.colors.onBackground,
    enabled: () -> Boolean = { true },
    onChanged: (String) -> Unit,
) {
    val focusManager = LocalFocusManager.current
    val focusRequester = remember { FocusRequester() }
    // Mirrors the text field's focus so the decoration can place the cursor and brighten the next
    // empty cell.
    val textFieldHasFocus = remember { mutableStateOf(false) }

    // The Unit key runs this once when first composed, not on each recomposition, and requests
    // focus after a 150 ms delay.
    LaunchedEffect(Unit) {
        delay(150)
        focusRequester.requestFocus()
    }

    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart,
    ) {
        BasicTextField(
            value = code,
            onValueChange = {
                if (it.length <= length && (it.isDigitsOnly() || it.isEmpty())) {
                    // Rejected edits skip onChanged, so the previous code stays; with length 6,
                    // "12345a" or "1234567" is ignored. The isEmpty check is needed because
                    // isDigitsOnly requires at least one digit, so deleting the last digit would
                    // otherwise be refused.
                    onChanged(it)
                    // Clearing focus once every cell is filled also sets textFieldHasFocus to
                    // false, which hides the cursor.
                    if (it.length == length) {
                        focusManager.clearFocus()
                    }
                }
            },
            modifier = Modifier.focusRequester(focusRequester)
                .onFocusChanged { textFieldHasFocus.value = it.hasFocus },
            enabled = enabled(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() }),
            decorationBox = {
                CodeInputDecoration(code, length, enabled(), textFieldHasFocus.value, color = color)
            },
        )
    }
}

@Composable
private fun BlinkingCursor(modifier: Modifier = Modifier, color: Color) {
    val infiniteTransition = rememberInfiniteTransition()
    // Alpha fades from 1 to 0 over 400 ms after a 100 ms delay, then reverses, giving the blink.
    val alpha by infiniteTransition.animateFloat(
        initialValue = 1f,
        targetValue = 0f,
        animationSpec = infiniteRepeatable(
            animation = tween(400, delayMillis = 100, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse,
        ),
    )
    // The bar is 1 dp wide and fills the cell's height less 6 dp at top and bottom.
    Box(
        modifier = modifier
            .fillMaxHeight()
            .width(1.dp)
            .padding(vertical = 6.dp)
            .graphicsLayer { this.alpha = alpha }
            .background(color = color, shape = RectangleShape),
    )
}

@Composable
private fun CodeEntry(text: String, modifier: Modifier = Modifier, active: Boolean, showCursor: Boolean, color: Color) {
    // IntrinsicSize.Min makes the box as tall as the text plus divider, so the cursor's
    // fillMaxHeight matches that height instead of growing.
    Box(modifier = modifier.height(IntrinsicSize.Min), contentAlignment = Alignment.Center) {
        // Inactive cells are drawn at half opacity.
        Column(
            modifier = Modifier.graphicsLayer { this.alpha = if (active) 1f else 0.5f },
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(text = text, color = color, style = MaterialTheme.typography.h1)
            Divider(color = color, startIndent = 0.dp)
        }
        // The cursor is drawn over the cell, centred on it.
        if (showCursor) BlinkingCursor(color = color)
    }
}

@Composable
private fun CodeInputDecoration(code: String, length: Int, enabled: Boolean, focused: Boolean, color: Color) {
    Row(
        modifier = Modifier.padding(bottom = 24.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // With code "12" and length 6, focused and enabled, cells 0 to 2 are active and the cursor
        // sits in cell 2; unfocused, only cells 0 and 1 are active and there is no cursor.
        // Disabled, every cell is dimmed. A full code puts code.length past the last index, so no
        // cursor shows.
        for (index in 0 until length) {
            CodeEntry(
                modifier = Modifier.weight(1f),
                text = code.getOrNull(index)?.toString().orEmpty(),
                active = if (enabled) if (focused) index <= code.length else index < code.length else false,
                showCursor = index == code.length && focused && enabled,
                color = color,
            )
        }
    }
}

/**
 * Matches one or more digit characters across the whole string; an empty string gives false.
 */
private fun String.isDigitsOnly(): Boolean = Pattern.compile("^\\d+$").matcher(this).matches()
