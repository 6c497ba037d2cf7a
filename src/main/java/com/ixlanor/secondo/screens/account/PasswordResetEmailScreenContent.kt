package com.ixlanor.secondo.screens.account

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.ixlanor.secondo.screens.settings.FormUiState
import com.ixlanor.secondo.screens.settings.InputState

@Preview
@Composable
private fun PasswordResetEmailScreenContent() {
    // Only emailState is given; FormUiState's other fields take their defaults, which this
    // screen's callbacks never update.
    val formState = FormUiState(
        emailState = InputState(
            text = "user@mail.example",
            isValidated = true,
        )
    )
    PasswordResetEmailScreen(
        isLoading = false,
        formState = formState,
        onUpdateEmail = { },
        onToggleIsReviewingLegalDocument = { },
        onSendResetEmail = { },
        onBack = { },
    )
}
