/*
 * Turns a FormValidationViewModel into a one-argument function that passes each string to
 * setConfirmationCode.
 */
package com.ixlanor.secondo.screens.settings

import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to FormValidationViewModel.setConfirmationCode.
internal class ConfirmationCodeSetter(receiver: Any?) : FunctionReferenceImpl(
    1, receiver, FormValidationViewModel::class.java, "setConfirmationCode",
    "setConfirmationCode(Ljava/lang/String;)V", 0
), (String) -> Any? {

    /**
     * The receiver given at construction must be a FormValidationViewModel, or this cast throws.
     */
    override fun invoke(code: String) {
        (receiver as FormValidationViewModel).setConfirmationCode(code)
    }
}
