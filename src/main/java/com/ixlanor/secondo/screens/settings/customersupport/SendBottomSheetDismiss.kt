package com.ixlanor.secondo.screens.settings.customersupport

import kotlinx.coroutines.CoroutineScope

// Coroutine body launched by the send sheet's dismiss action.
internal fun sendBottomSheetDismiss(onDismiss: suspend () -> Unit): suspend CoroutineScope.() -> Unit = {
    onDismiss()
}
