/*
 * Draws the silent alarms from AlarmsViewModel's alarmsFlow and sends each change back through the
 * view model. Flipping the switch or a weekday launches updateAlarm with a changed copy of the
 * alarm, and the add button calls addAlarm. The screen keeps no alarm state of its own: what it
 * shows is the list the flow last gave, so an edit appears only once the view model emits it. Time
 * edits are handed to the caller through showTimeEditDialog.
 */
package com.ixlanor.secondo.screens.notification.alarm

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ixlanor.commonui.ButtonOutlined
import com.ixlanor.commonui.HeaderWithIcon
import com.ixlanor.commonui.Switch2
import com.ixlanor.commonui.TopBar
import com.ixlanor.secondo.R
import com.ixlanor.secondo.screens.notification.alarm.utils.getAlarmDescription
import com.ixlanor.watch.behaviour.alarms.AlarmsViewModel
import com.ixlanor.watch.provider.AlarmDay
import com.ixlanor.watch.provider.WatchAlarm
import com.ixlanor.watch.provider.WeekDayFormatter
import kotlinx.coroutines.launch

/**
 * The silent alarms: each with its time (a tap edits it through [showTimeEditDialog]), its days and whether it is
 * on, a button that adds one, and how the alarm is snoozed and dismissed on the watch.
 */
@Composable
fun SilentAlarmScreen(
    viewModel: AlarmsViewModel,
    weekDayFormatter: WeekDayFormatter,
    onBack: () -> Unit,
    showTimeEditDialog: (WatchAlarm) -> Unit,
) {
    // Collection runs only while the lifecycle is at least STARTED. Otherwise the last collected
    // list stays on screen.
    val alarms by viewModel.alarmsFlow.collectAsStateWithLifecycle()
    // Updates run in this scope, which is cancelled when the screen leaves composition, taking any
    // update still suspended with it.
    val scope = rememberCoroutineScope()
    // Passed to getAlarmDescription for each alarm's description line.
    val context = LocalContext.current

    // The primaryVariant background covers the whole screen, under both the top bar and the list.
    Column(Modifier.fillMaxSize().background(MaterialTheme.colors.primaryVariant, RectangleShape)) {
        // The close icon only calls onBack; leaving the screen is up to the caller.
        TopBar(
            painter = painterResource(R.drawable.ic_close),
            onClick = onBack,
            title = stringResource(R.string.filter_notifications),
            color = MaterialTheme.colors.primary,
        )
        // The header, the alarms and the footer are all items of one LazyColumn, so they scroll
        // together.
        LazyColumn(Modifier.padding(horizontal = 32.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            item {
                Spacer(Modifier.height(20.dp))
                HeaderWithIcon(painterResource(R.drawable.ic_silent_alarm), stringResource(R.string.silent_alarm))
                Spacer(Modifier.height(32.dp))
            }
            // Rows are keyed by alarm id, so a row follows its alarm when the list changes. Two
            // alarms with the same id in one list would make the LazyColumn fail.
            items(alarms, key = { it.id }) { alarm ->
                Column(Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // %02d pads to two digits, so hour 7 and minute 5 show as 07:05. A tap
                        // only hands the alarm to showTimeEditDialog; the time is not changed
                        // here.
                        Text(
                            text = "%02d:%02d".format(alarm.hour, alarm.minute),
                            style = MaterialTheme.typography.h2,
                            color = MaterialTheme.colors.onBackground,
                            modifier = Modifier.weight(1f).clickable { showTimeEditDialog(alarm) },
                        )
                        // The switch shows alarm.enabled as last emitted. Flipping it sends a copy
                        // with only enabled changed, and the switch moves once the flow reflects
                        // that.
                        Switch2(
                            checked = alarm.enabled,
                            onCheckedChange = { scope.launch { viewModel.updateAlarm(alarm.copy(enabled = it)) } },
                        )
                    }
                    Text(weekDayFormatter.getAlarmDescription(context, alarm.days), color = MaterialTheme.colors.onBackground)
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                        // Draws one label for every AlarmDay entry, in declaration order, whether
                        // or not the alarm uses that day. Days in use take the primary colour, and
                        // the rest are dimmed to half alpha.
                        AlarmDay.entries.forEach { day ->
                            val on = day in alarm.days
                            Text(
                                text = weekDayFormatter.getMediumWeekday(day),
                                color = if (on) MaterialTheme.colors.primary else MaterialTheme.colors.onBackground.copy(alpha = 0.5f),
                                modifier = Modifier.clickable {
                                    // A tap toggles the day. For an alarm on Monday only, tapping
                                    // Monday sends a copy with no days, and tapping Tuesday sends
                                    // Monday and Tuesday.
                                    scope.launch { viewModel.updateAlarm(alarm.copy(days = if (on) alarm.days - day else alarm.days + day)) }
                                }.padding(4.dp),
                            )
                        }
                    }
                }
            }
            item {
                Spacer(Modifier.height(16.dp))
                // addAlarm is called directly rather than in scope.launch. The new alarm shows
                // once alarmsFlow emits it.
                ButtonOutlined(
                    onClick = { viewModel.addAlarm() },
                    content = `ComposableSingletons$AlarmViewsKt`.`lambda$874747620`,
                )
                Spacer(Modifier.height(24.dp))
                `ComposableSingletons$AlarmViewsKt`.`lambda$1157141707`()
            }
        }
    }
}
