/*
 * Ties a button and a progress view to one loading flag: invalidate shows the progress and
 * disables the button while loading, reverses both otherwise, and mirrors the flag into isLoading
 * for observers.
 */
package com.ixlanor.secondo.utils

import android.view.View
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/**
 * Keeps track of loading state
 */
class Loading(private val button: View, private val progress: View) {
    val isLoading: MutableStateFlow<Boolean> = MutableStateFlow(false)
    private fun startLoading() {
        progress.visible()
        button.isEnabled = false
        isLoading.update { true }
    }

    private fun stopLoading() {
        progress.gone()
        button.isEnabled = true
        isLoading.update { false }
    }

    fun invalidate(isLoading: Boolean) {
        if (isLoading) {
            startLoading()
        } else {
            stopLoading()
        }
    }
}
