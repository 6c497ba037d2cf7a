package com.ixlanor.secondo.screens.settings.customersupport

import kotlinx.coroutines.CoroutineScope

// Coroutine body launched by the cancel sheet's save action.
internal fun cancelBottomSheetSave(onSave: suspend () -> Unit): suspend CoroutineScope.() -> Unit = {
    onSave()
}
