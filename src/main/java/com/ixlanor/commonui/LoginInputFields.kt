/*
 * Builds the email and password fields of a login form in Compose. Both public composables pass
 * their settings to a private single-line field that draws a Material underline, a floating label,
 * an optional trailing icon and an animated helper text beneath. The email field moves focus to
 * the next field when the keyboard's Next key is pressed. The password field clears focus and then
 * calls `onSubmit` on Done. It also keeps its own show/hide state, which chooses both the masking
 * and the icon shown.
 */
package com.ixlanor.commonui

import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.VisibilityThreshold
import androidx.compose.animation.core.spring
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp

/**
 * One `interactionSource` and one `colors` object are shared by the underline, the text field and
 * the decoration box. This lets focus and error state change the underline colour and the label
 * position together, and the three parts never disagree.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun CustomBasicTextField(
    value: String,
    onValueChange: (String) -> Unit,
    keyboardOptions: KeyboardOptions,
    keyboardActions: KeyboardActions,
    helperText: String,
    onFocusChanged: (Boolean) -> Unit,
    visualTransformation: VisualTransformation,
    isError: Boolean,
    label: String,
    modifier: Modifier = Modifier,
    trailingIcon: @Composable (() -> Unit)? = null,
    contentPadding: PaddingValues = PaddingValues(0.dp),
) {
    // Remembered so the same source survives recompositions. A new instance each time would drop
    // the focus interaction that the underline and label read.
    val interactionSource = remember { MutableInteractionSource() }
    // Computed here once and passed both to `indicatorLine` and to the decoration box, so the
    // underline and label colours match.
    val colors = TextFieldDefaults.textFieldColors(
        textColor = MaterialTheme.colors.onBackground,
        backgroundColor = MaterialTheme.colors.background,
        cursorColor = MaterialTheme.colors.onBackground,
    )

    Column {
        // `singleLine` and `visualTransformation` are repeated in the decoration box because it
        // lays out the label and icon on its own. The decoration box also takes `value`, and its
        // empty or non-empty state decides whether the label rests inside the field or floats
        // above it.
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = with(TextFieldDefaults) {
                // The caller's modifier comes first in the chain, then full width, then the
                // underline. The focus listener is added after them, so it reports focus for the
                // whole decorated field.
                modifier
                    .fillMaxWidth()
                    .indicatorLine(
                        enabled = true,
                        isError = isError,
                        interactionSource = interactionSource,
                        colors = colors,
                    )
            }
                .onFocusChanged { onFocusChanged(it.isFocused) },
            textStyle = MaterialTheme.typography.body1.copy(color = MaterialTheme.colors.onBackground),
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            singleLine = true,
            visualTransformation = visualTransformation,
            interactionSource = interactionSource,
            cursorBrush = SolidColor(MaterialTheme.colors.onBackground),
            decorationBox = { innerTextField ->
                TextFieldDefaults.TextFieldDecorationBox(
                    value = value,
                    innerTextField = innerTextField,
                    enabled = true,
                    singleLine = true,
                    visualTransformation = visualTransformation,
                    interactionSource = interactionSource,
                    isError = isError,
                    label = { Text(label) },
                    trailingIcon = trailingIcon,
                    contentPadding = contentPadding,
                    colors = colors,
                )
            }
        )

        // Placed in the `Column` under the field, so the helper text pushes the content below it
        // down rather than overlapping the field.
        HelperTextIfNeeded(helperText, isError)
    }
}

/**
 * The default `keyboardActions` closes over the `focusManager` parameter, so passing another focus
 * manager also changes where Next moves focus. `keyboardOptions` and `keyboardActions` are
 * separate parameters, and replacing `keyboardActions` drops the move-down behaviour.
 */
@Composable
fun EmailInputField(
    email: String,
    onEmailChange: (String) -> Unit,
    focusManager: FocusManager = LocalFocusManager.current,
    keyboardOptions: KeyboardOptions = KeyboardOptions(
        keyboardType = KeyboardType.Email,
        imeAction = ImeAction.Next,
    ),
    keyboardActions: KeyboardActions = KeyboardActions(
        onNext = {
            focusManager.moveFocus(FocusDirection.Down)
        }
    ),
    helperText: String,
    onFocusChanged: (Boolean) -> Unit,
    isError: Boolean,
    label: String,
) {
    // The email field has no visual transformation and uses 4.dp padding on every side, unlike the
    // password field's zero padding. No modifier is passed, so the field's default `Modifier`
    // applies.
    CustomBasicTextField(
        value = email,
        onValueChange = onEmailChange,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        helperText = helperText,
        onFocusChanged = onFocusChanged,
        visualTransformation = VisualTransformation.None,
        isError = isError,
        label = label,
        contentPadding = PaddingValues(4.dp),
    )
}

/**
 * The helper line is shown exactly when `helperText` is non-empty, and an empty string hides it
 * with the exit animation. The springs take `IntOffset.VisibilityThreshold` because the vertical
 * slide animates an `IntOffset`, so the animation settles once it is within that threshold.
 */
@Composable
private fun HelperTextIfNeeded(helperText: String, isError: Boolean) {
    androidx.compose.animation.AnimatedVisibility(
        visible = helperText.isNotEmpty(),
        modifier = Modifier.padding(vertical = 4.dp),
        enter = fadeIn() + slideInVertically(
            animationSpec = spring(
                stiffness = Spring.StiffnessMediumLow,
                visibilityThreshold = IntOffset.VisibilityThreshold,
            )
        ),
        exit = fadeOut() + slideOutVertically(
            animationSpec = spring(
                stiffness = Spring.StiffnessMediumLow,
                visibilityThreshold = IntOffset.VisibilityThreshold,
            )
        )
    ) {
        // An error colours the text with the theme's error colour, and otherwise it uses
        // `onBackground`.
        Text(
            text = helperText,
            color = if (isError) MaterialTheme.colors.error else MaterialTheme.colors.onBackground,
            style = MaterialTheme.typography.caption
        )
    }
}

@Composable
fun PasswordInputField(
    password: String,
    onPasswordChange: (String) -> Unit,
    label: String,
    isError: Boolean,
    helperText: String,
    onFocusChanged: (Boolean) -> Unit,
    onSubmit: () -> Unit,
    hidePasswordIcon: Painter,
    showPasswordIcon: Painter,
    modifier: Modifier = Modifier,
) {
    // Starts as `false`, so the text is masked at first. The state lives only in this composable
    // and is toggled by the trailing icon button.
    var passwordVisible by remember { mutableStateOf(false) }
    val manager = LocalFocusManager.current
    val keyboardOptions = KeyboardOptions(
        keyboardType = KeyboardType.Password,
        imeAction = ImeAction.Done,
    )
    // Keyed on `manager` and `onSubmit`, so a new submit lambda from the caller replaces the old
    // one instead of a stale one staying captured. Focus is cleared first, then the caller's
    // submit runs.
    val keyboardActions = remember(manager, onSubmit) {
        KeyboardActions(
            onDone = {
                manager.clearFocus()
                onSubmit()
            }
        )
    }

    // When hidden, `PasswordVisualTransformation` changes only what is drawn, and the real
    // characters still reach `onPasswordChange`.
    val visualTransformation = if (passwordVisible) VisualTransformation.None else PasswordVisualTransformation()
    CustomBasicTextField(
        value = password,
        onValueChange = onPasswordChange,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        helperText = helperText,
        onFocusChanged = onFocusChanged,
        visualTransformation = visualTransformation,
        isError = isError,
        label = label,
        trailingIcon = {
            IconButton(
                onClick = { passwordVisible = !passwordVisible },
            ) {
                // While the password is visible the button shows the hide icon, and while it is
                // masked it shows the show icon. The content description follows the same state so
                // it names the action a tap will do.
                Icon(
                    painter = if (passwordVisible) hidePasswordIcon else showPasswordIcon,
                    contentDescription = if (passwordVisible) "Hide password" else "Show password"
                )
            }
        },
        contentPadding = PaddingValues(0.dp),
        modifier = modifier,
    )
}
