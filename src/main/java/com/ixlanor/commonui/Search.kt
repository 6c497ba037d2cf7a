/*
 * Two single-line, full-width search fields that show a clear button only while their text is
 * non-empty. OutlinedSearchField is controlled: the caller owns the text, receives edits through
 * onValueChanged and must reset the value itself when onClear fires. SimpleSearchField keeps its
 * own remembered text, forwards each edit to onQueryChanged, and on clear empties that text before
 * calling onClear. Keyboard options and actions pass straight through to the underlying Material
 * text field in both.
 */
package com.ixlanor.commonui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.IconButton
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

/**
 * Shows exactly the value passed in, so any edit or clear is visible only after the caller updates
 * value; with the default onClear the clear button does nothing.
 */
@Composable
fun OutlinedSearchField(
    modifier: Modifier = Modifier,
    label: String,
    value: String = "",
    onClear: () -> Unit = {},
    actions: KeyboardActions = KeyboardActions.Default,
    options: KeyboardOptions = KeyboardOptions.Default,
    onValueChanged: (String) -> Unit,
    colors: TextFieldColors = TextFieldDefaults.outlinedTextFieldColors()
) {
    // fillMaxWidth is chained after the caller's modifier, so the field always widens to its
    // available width.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChanged,
        modifier = modifier.fillMaxWidth(),
        textStyle = MaterialTheme.typography.subtitle1,
        label = { Text(label) },
        leadingIcon = {
            Icon(
                modifier = Modifier.size(18.dp),
                imageVector = Icons.Outlined.Search,
                contentDescription = "Search",
                tint = LocalContentColor.current
            )
        },
        trailingIcon = {
            if (value.isNotEmpty()) {
                // Calls onClear only; the text and this button stay until the caller passes an
                // empty value.
                IconButton(onClick = { onClear() }) {
                    // The close icon uses the same 18 dp size and content color as the leading
                    // search icon.
                    Icon(
                        modifier = Modifier.size(18.dp),
                        imageVector = Icons.Outlined.Close,
                        contentDescription = "Clear",
                        tint = LocalContentColor.current
                    )
                }
            }
        },
        keyboardOptions = options,
        keyboardActions = actions,
        singleLine = true,
        shape = MaterialTheme.shapes.small,
        colors = colors
    )
}

/**
 * Keeps its own query text; clearing resets it and then calls [onClear].
 */
@Composable
fun SimpleSearchField(
    modifier: Modifier = Modifier,
    onQueryChanged: (String) -> Unit,
    onClear: () -> Unit = {},
    placeHolderText: String,
    leadingIcon: @Composable (() -> Unit)? = null,
    actions: KeyboardActions = KeyboardActions.Default,
    options: KeyboardOptions = KeyboardOptions(
        keyboardType = KeyboardType.Text,
        imeAction = ImeAction.Search
    ),
    shape: Shape = MaterialTheme.shapes.small,
    colors: TextFieldColors = TextFieldDefaults.textFieldColors(),
) {
    // Starts empty and survives recomposition only, so the caller cannot preset or reset it and it
    // is lost when the field leaves composition.
    var text by remember { mutableStateOf("") }
    // Local text is updated before the callback, so typing "ab" reports "a" and then "ab".
    TextField(
        value = text,
        onValueChange = {
            text = it
            onQueryChanged(it)
        },
        modifier = modifier.fillMaxWidth(),
        textStyle = MaterialTheme.typography.subtitle1,
        placeholder = { Text(placeHolderText) },
        leadingIcon = leadingIcon,
        trailingIcon = {
            if (text.isNotEmpty()) {
                // Clearing sets text to empty without calling onQueryChanged, so the caller learns
                // of the empty query only through onClear, which runs after the reset.
                IconButton(onClick = {
                    text = ""
                    onClear()
                }) {
                    Icon(
                        modifier = Modifier.size(18.dp),
                        imageVector = Icons.Outlined.Close,
                        contentDescription = "Clear",
                        tint = LocalContentColor.current
                    )
                }
            }
        },
        keyboardOptions = options,
        keyboardActions = actions,
        singleLine = true,
        shape = shape,
        colors = colors
    )
}
