/*
 * Wraps the Material Checkbox with theme-based colors, passing state, callback, modifier and
 * enabled flag straight through.
 */
package com.ixlanor.commonui

import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.ContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun CheckBoxStyled(checked: Boolean, onCheckedChange: (Boolean) -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true) {
    // Both states share onSurface; the checkmark takes surface to contrast with the filled box,
    // and disabled boxes fade onSurface to disabled alpha.
    val colors = CheckboxDefaults.colors(
        checkedColor = MaterialTheme.colors.onSurface,
        uncheckedColor = MaterialTheme.colors.onSurface,
        checkmarkColor = MaterialTheme.colors.surface,
        disabledColor = MaterialTheme.colors.onSurface.copy(alpha = ContentAlpha.disabled)
    )

    Checkbox(checked, onCheckedChange, modifier, enabled, colors = colors)
}
