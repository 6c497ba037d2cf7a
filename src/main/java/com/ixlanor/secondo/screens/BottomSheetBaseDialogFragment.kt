package com.ixlanor.secondo.screens

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment

/**
 * A dialog fragment shown as a [BottomDialog], with the content that [onCreateDialogView] makes for it.
 */
abstract class BottomSheetBaseDialogFragment : DialogFragment() {

    abstract fun onCreateDialogView(dialog: BottomDialog): View

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        BottomDialog(requireContext()).apply { setContent(onCreateDialogView(this)) }
}
