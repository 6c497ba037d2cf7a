package com.ixlanor.secondo.screens.pickerdialog

import android.app.TimePickerDialog
import android.text.format.DateFormat
import androidx.fragment.app.Fragment

/**
 * Asks for a time of day in the platform's time picker.
 */
object TimePickerShower {
    /** Shows the picker over [parent] at [initialHour]:[initialMinutes]; [onEditFinished] gets the time set. */
    fun showTimeEditDialog(parent: Fragment, initialHour: Int, initialMinutes: Int, onEditFinished: (Int, Int) -> Unit) {
        val context = parent.requireContext()
        TimePickerDialog(context, { _, hour, minute -> onEditFinished(hour, minute) }, initialHour, initialMinutes, DateFormat.is24HourFormat(context))
            .show()
    }
}
