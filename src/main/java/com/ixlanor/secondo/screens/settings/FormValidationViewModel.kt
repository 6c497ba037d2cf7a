/*
 * Holds the account forms' field values and their validity in a single StateFlow of FormUiState.
 * Email, password and current password go through updateForm, which rechecks the changed field and
 * then recomputes isFormValid from email and password only. The confirmation code has its own
 * flow, which a collector started in init copies into the UI state. cleanUiState resets both.
 */
package com.ixlanor.secondo.screens.settings

import android.util.Patterns
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.secondo.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The fields of the account forms (email, password, current password, confirmation code) as the user types them,
 * each checked as it changes; the form is valid while the email and the password both are.
 */
class FormValidationViewModel : ViewModel() {
    private val state = MutableStateFlow(FormUiState())
    val uiState: StateFlow<FormUiState> = state.asStateFlow()

    /** The confirmation code as typed; [uiState] follows it. */
    val confirmationCode = MutableStateFlow("")

    init {
        viewModelScope.launch {
            // The collector runs in viewModelScope until the model is cleared. A code is valid
            // only as exactly CODE_LENGTH digits: "123456" passes, "12345" and "12345a" fail, and
            // "" fails on length.
            confirmationCode.collect { code ->
                state.update { it.copy(confirmationCode = ConfirmationCodeState(code, code.length == CODE_LENGTH && code.all(Char::isDigit))) }
            }
        }
    }

    private fun emailState(input: InputState) =
        input.updateState(Patterns.EMAIL_ADDRESS.matcher(input.value).matches(), text(R.string.onboarding_signin_email_input_error))

    private fun passwordState(input: InputState) =
        input.updateState(input.value.length >= MIN_PASSWORD_LENGTH, text(R.string.account_validation_password))

    private fun text(id: Int) = KronabyApplication.context.getString(id)

    private fun updateForm(change: (FormUiState) -> FormUiState) {
        // update may run change more than once if another write comes in between, so change must
        // only compute the new form. Validity is derived afresh each time, so the current password
        // never affects isFormValid.
        state.update { change(it).let { form -> form.copy(isFormValid = form.email.isValid && form.password.isValid) } }
    }

    fun setEmail(email: String) = updateForm { it.copy(email = emailState(it.email.copy(value = email))) }

    /**
     * A focus change rechecks the unchanged value as well.
     */
    fun setEmailHasFocus(hasFocus: Boolean) = updateForm { it.copy(email = emailState(it.email.copy(hasFocus = hasFocus))) }

    fun setPassword(password: String) = updateForm { it.copy(password = passwordState(it.password.copy(value = password))) }

    fun setPasswordHasFocus(hasFocus: Boolean) = updateForm { it.copy(password = passwordState(it.password.copy(hasFocus = hasFocus))) }

    fun setCurrentPassword(password: String) =
        updateForm { it.copy(currentPassword = passwordState(it.currentPassword.copy(value = password))) }

    fun setCurrentPasswordHasFocus(hasFocus: Boolean) =
        updateForm { it.copy(currentPassword = passwordState(it.currentPassword.copy(hasFocus = hasFocus))) }

    fun setConfirmationCode(code: String) {
        confirmationCode.value = code
    }

    /** Empties every field, as for a form opened anew. */
    fun cleanUiState() {
        confirmationCode.value = ""
        state.value = FormUiState()
    }

    private companion object {
        /**
         * A 7-character password fails and an 8-character one passes. The same rule applies to the
         * new and the current password.
         */
        const val MIN_PASSWORD_LENGTH = 8
        const val CODE_LENGTH = 6
    }
}
