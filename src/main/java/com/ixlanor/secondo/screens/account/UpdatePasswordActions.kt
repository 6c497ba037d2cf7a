/*
 * Groups the update-password screen's three callbacks for passing together.
 */
package com.ixlanor.secondo.screens.account

data class UpdatePasswordActions(
    val onUpdatePassword: () -> Unit,
    val onForgotPassword: () -> Unit,
    val onNavigateBack: () -> Unit,
)
