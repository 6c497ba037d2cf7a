/*
 * Holds the support form's fields and error flags and decides whether the form can be submitted.
 */
package com.ixlanor.secondo.screens.settings.customersupport

data class CustomerSupportData(
    val subject: String = "",
    val description: String = "",
    val name: String = "",
    val lastName: String = "",
    val email: String = "",
    val showErrorName: Boolean = false,
    val showErrorLastName: Boolean = false,
    val showErrorEmail: Boolean = false,
) {
    /**
     * A whitespace-only subject passes but description cannot be blank; name, last name and email
     * are judged only by their error flags.
     */
    fun isValid(): Boolean = (
        subject.isNotEmpty() &&
            description.isNotBlank() &&
            !showErrorName &&
            !showErrorLastName &&
            !showErrorEmail
        )
}
