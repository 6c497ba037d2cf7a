package com.ixlanor.secondo.screens.details

/**
 * A screen that shows a [com.ixlanor.secondo.screens.details.bottomdialog.DetailBottomDialog] and acts on its button.
 */
interface BottomDialogDetailView {
    fun onBottomDialogClicked()
}
