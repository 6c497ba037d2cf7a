package com.ixlanor.secondo.screens.pickerdialog

import android.app.TimePickerDialog
import android.text.format.DateFormat
import androidx.fragment.app.Fragment

/**
 * Asks for a time of day in the platform's time picker, on the 12- or 24-hour clock as the phone is set.
 */
object TimePickerShower {
    /** Starts at [hour]:[minute]; [onTimeSet] hears the chosen time when the user confirms it. */
    fun showTimeEditDialog(fragment: Fragment, hour: Int, minute: Int, onTimeSet: (hour: Int, minute: Int) -> Unit) {
        val context = fragment.requireContext()
        TimePickerDialog(context, { _, chosenHour, chosenMinute -> onTimeSet(chosenHour, chosenMinute) }, hour, minute, DateFormat.is24HourFormat(context)).show()
    }
}
