/*
 * Immutable UI state whose derived requiresAttention is true unless both isConnected and
 * scopesEnabled are true.
 */
package com.ixlanor.secondo.provider.googlefit

data class GoogleFitUiState(
    val isConnected: Boolean = false,
    val scopesEnabled: Boolean = false,
    val showBadge: Boolean = false,
    val isLoading: Boolean = false,
) {
    val requiresAttention get() = !isConnected || !scopesEnabled
}
