/*
 * Three fixed outcomes of validating input: valid, invalid, or incomplete.
 */
package com.ixlanor.secondo.screens.debugsettings.msgpack.ui

sealed class ValidationState {
    data object Valid : ValidationState()
    data object Invalid : ValidationState()
    data object Incomplete : ValidationState()
}
