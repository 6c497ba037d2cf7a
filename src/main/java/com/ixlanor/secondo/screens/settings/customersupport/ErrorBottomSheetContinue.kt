package com.ixlanor.secondo.screens.settings.customersupport

import kotlinx.coroutines.CoroutineScope

// Coroutine body launched by the error sheet's continue action.
internal fun errorBottomSheetContinue(onContinue: suspend () -> Unit): suspend CoroutineScope.() -> Unit = {
    onContinue()
}
