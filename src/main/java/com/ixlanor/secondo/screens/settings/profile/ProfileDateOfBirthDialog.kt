/*
 * Shows a bottom-sheet date-of-birth picker with day, month and year wheels, and passes the result
 * to picked as epoch milliseconds or null. The starting wheel positions come from the profile's
 * stored date, or from a date 30 years back. Day labels live in Compose state, so moving the month
 * or year wheel resizes the day list to that month's length.
 */
package com.ixlanor.secondo.screens.settings.profile

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.showBottomDialog
import com.ixlanor.secondo.widget.compose.BrandTheme
import com.ixlanor.watch.fitness.FitnessProvider
import java.time.Month
import java.time.YearMonth
import java.time.format.TextStyle
import java.util.Calendar

fun showDateOfBirthDialog(
    context: Context,
    profile: FitnessProvider.Profile,
    picked: (Long?) -> Unit,
) = showBottomDialog(context = context) { dismiss ->
    val calendar = Calendar.getInstance()
    val curYear = calendar.get(Calendar.YEAR)

    // The list holds 111 years, oldest first, so index 0 is 125 years before the current year.
    val yearRange = IntRange(curYear - 125, curYear - 15).map { "$it" }
    val monthNames = Month.entries.map {
        it.getDisplayName(
            TextStyle.FULL_STANDALONE,
            ProviderFactory.createConfigProvider().getTranslationCompatibleLocale(),
        )
    }

    // Must be stored as state to force recomposition when changing month
    val dayNames = remember { mutableStateOf((1..31).map { "$it" }) }

    val initialDate = profile.dateOfBirth?.let {
        Calendar.getInstance().apply { timeInMillis = it.toLong() }
    } ?: run {
        // This shifts the shared calendar, which the confirm handler later overwrites with the
        // picked date.
        calendar.add(Calendar.YEAR, -30)
        calendar
    }

    val initialYearIndex = yearRange.indexOf(initialDate.get(Calendar.YEAR).toString())
    val initialMonthIndex = initialDate.get(Calendar.MONTH) // Month starts at 1 but calendar.get(Calendar.MONTH) returns 0-based
    val initialDayIndex = initialDate.get(Calendar.DAY_OF_MONTH) - 1

    BrandTheme {
        ProfileDialogScreen(
            title = context.getString(R.string.profile_date_of_birth_title),
            numberRows = null,
            initialSelection = listOf(initialDayIndex, initialMonthIndex, initialYearIndex),
            options = listOf(dayNames.value, monthNames, yearRange),
            onButtonClick = { result ->
                if (result == null) {
                    picked(null)
                } else {
                    // The result indices follow the options order: day, month, year. A missing
                    // entry falls back to index 0.
                    val year = yearRange[result.getOrNull(2) ?: 0].toInt()
                    val month = result.getOrNull(1) ?: 0
                    val day = dayNames.value.toList()[result.getOrNull(0) ?: 0].toInt()
                    // The month is the 0-based wheel index that Calendar.set expects. The
                    // time-of-day fields keep the values from Calendar.getInstance().
                    calendar.set(year, month, day)
                    picked(calendar.timeInMillis)
                }
            },
            onSelectionChanged = { pickerIndex, _, result ->
                if (pickerIndex == 1 || pickerIndex == 2) {
                    val currentYear = yearRange.getOrNull(result[2])?.toIntOrNull() ?: curYear
                    // Adding 1 turns the 0-based index into YearMonth's 1-based month, so index 1
                    // in a leap year becomes February with 29 days.
                    val currentMonth = (result.getOrNull(1) ?: initialMonthIndex) + 1
                    val month = YearMonth.of(currentYear, currentMonth)
                    dayNames.value = (1..month.lengthOfMonth()).map { "$it" }
                }
            },
            onClose = dismiss,
        )
    }
}.show()
