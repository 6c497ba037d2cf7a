/*
 * Invokes the given suspending callback directly in the caller's coroutine.
 */
package com.ixlanor.secondo.screens.settings.health

internal suspend fun runOnHideSheet(onHideSheet: suspend () -> Unit) {
    onHideSheet()
}
