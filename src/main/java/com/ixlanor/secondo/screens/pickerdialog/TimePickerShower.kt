package com.ixlanor.secondo.screens.pickerdialog

import android.app.TimePickerDialog
import android.text.format.DateFormat
import androidx.fragment.app.Fragment

/**
 * Asks for a time of day in the platform's time picker, on the 12- or 24-hour clock as the phone is set.
 */
object TimePickerShower {
    /** Starts at [initialHour]:[initialMinutes]; [onEditFinished] hears the chosen time when the user confirms it. */
    fun showTimeEditDialog(parent: Fragment, initialHour: Int, initialMinutes: Int, onEditFinished: (hour: Int, minute: Int) -> Unit) {
        val context = parent.requireContext()
        TimePickerDialog(context, { _, chosenHour, chosenMinute -> onEditFinished(chosenHour, chosenMinute) }, initialHour, initialMinutes, DateFormat.is24HourFormat(context)).show()
    }
}
