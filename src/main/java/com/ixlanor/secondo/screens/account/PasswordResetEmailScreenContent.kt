package com.ixlanor.secondo.screens.account

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.ixlanor.secondo.screens.settings.FormUiState
import com.ixlanor.secondo.screens.settings.InputState

@Preview
@Composable
private fun PasswordResetEmailScreenContent() {
    // Only email is given; FormUiState's other fields take their defaults, which this
    // screen's callbacks never update.
    val formState = FormUiState(
        email = InputState(
            value = "user@mail.example",
            isValid = true,
        )
    )
    PasswordResetEmailScreen(
        isLoading = false,
        uiState = formState,
        onEmailChange = { },
        onFocusChanged = { },
        onSendConfirmationCode = { },
        navigateBack = { },
    )
}
