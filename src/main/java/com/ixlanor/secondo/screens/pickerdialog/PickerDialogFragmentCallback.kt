/*
 * Declares the callback a picker dialog uses to report a chosen index.
 */
package com.ixlanor.secondo.screens.pickerdialog

interface PickerDialogFragmentCallback {
    fun onIndexSelected(pickerType: Int, index: Int)
}
