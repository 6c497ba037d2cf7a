package com.ixlanor.secondo.screens.account

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.ixlanor.secondo.R
import com.ixlanor.secondo.screens.settings.FormUiState
import com.ixlanor.secondo.screens.settings.InputState

@Preview
@Composable
private fun CreateAccountScreenContent() {
    // Pairs a validated email with a password whose error is shown, so both field states appear in
    // one preview.
    val formState = FormUiState(
        emailState = InputState(
            text = "user@mail.example",
            isValidated = true,
        ),
        passwordState = InputState(
            text = "123",
            showError = true,
            errorMessage = stringResource(R.string.account_validation_password),
        ),
    )

    CreateAccountScreen(
        formState = formState,
        isReviewingLegalDocument = false,
        onUpdatePassword = { },
        onUpdateEmail = { },
        onUpdateIsReadingTermsAndConditions = { },
        onToggleIsReviewingLegalDocument = { },
        onCreateAccount = { },
        onBack = { }
    )
}
