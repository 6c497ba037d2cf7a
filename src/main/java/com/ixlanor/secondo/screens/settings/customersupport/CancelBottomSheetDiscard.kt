package com.ixlanor.secondo.screens.settings.customersupport

import kotlinx.coroutines.CoroutineScope

// Coroutine body launched by the cancel sheet's discard action.
internal fun cancelBottomSheetDiscard(onDiscard: suspend () -> Unit): suspend CoroutineScope.() -> Unit = {
    onDiscard()
}
