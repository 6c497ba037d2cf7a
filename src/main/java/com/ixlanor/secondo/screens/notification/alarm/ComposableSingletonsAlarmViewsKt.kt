/*
 * Supplies three fixed composable lambdas for the alarm views: an uppercased button label, a Morse
 * legend for snooze and dismiss, and a silent alarm screen wired to empty callbacks. Each lambda
 * is stored once in a singleton object, so callers share one instance rather than building a new
 * one on each composition.
 */
package com.ixlanor.secondo.screens.notification.alarm

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixlanor.secondo.R
import com.ixlanor.secondo.widget.compose.MorseHeader
import com.ixlanor.secondo.widget.compose.MorseRow
import com.ixlanor.watch.behaviour.alarms.AlarmsViewModel
import com.ixlanor.watch.provider.WeekDayFormatter
import java.util.Locale

/**
 * Kotlin creates this object on first access, so the three lambdas are built then and kept for the
 * rest of the process.
 */
internal object `ComposableSingletons$AlarmViewsKt` {

    // Label of the outlined "add alarm" button.
    val `lambda$874747620`: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.alarm_app_add_alarm_button_title).uppercase(Locale.getDefault()))
    }

    // Morse legend: header followed by the snooze and dismiss rows.
    val `lambda$1157141707`: @Composable () -> Unit = {
        Column(modifier = Modifier.padding(horizontal = 8.dp, vertical = 12.dp)) {
            MorseHeader(true, null)
            // Puts 8 dp between the header and the two rows beneath it.
            Spacer(Modifier.height(8.dp))
            // Snooze maps to a single dot and dismiss to a single dash, so each action has a
            // one-symbol code.
            MorseRow(stringResource(R.string.alarm_snooze), ".")
            MorseRow(stringResource(R.string.alarm_dismiss), "-", true)
        }
    }

    // Silent alarm screen with no-op callbacks.
    val `lambda$431484368`: @Composable () -> Unit = {
        SilentAlarmScreen(AlarmsViewModel(), WeekDayFormatter(), {}, {})
    }
}
