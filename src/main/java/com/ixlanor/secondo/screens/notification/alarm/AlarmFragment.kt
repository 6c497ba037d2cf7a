/*
 * Shows the alarm notification settings screen and keeps its onboarding "configured" flag in step
 * with the alarms. The layout is inflated and set up first, then a Compose screen is placed in it,
 * sharing one view model with a coroutine that watches the alarm list. Time edits from a picker
 * dialog go back into that view model as updated alarm copies.
 */
package com.ixlanor.secondo.screens.notification.alarm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.notification.configuration.item.NotificationItemConstants
import com.ixlanor.secondo.screens.minionboarding.MiniOnboardingStorage
import com.ixlanor.secondo.screens.notification.NotificationDetailsFragment
import com.ixlanor.secondo.screens.pickerdialog.TimePickerShower
import com.ixlanor.secondo.widget.compose.BrandTheme
import com.ixlanor.watch.behaviour.alarms.AlarmsViewModel
import com.ixlanor.watch.provider.WeekDayFormatter
import kotlinx.coroutines.launch

class AlarmFragment : NotificationDetailsFragment() {

    /**
     * One instance per fragment, read both by the onboarding collector and by the Compose screen,
     * so both work from the same alarm state.
     */
    val viewModel = AlarmsViewModel()
    private val weekDayFormatter = WeekDayFormatter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        lifecycleScope.launch {
            // Collecting stops whenever the view drops below RESUMED and starts over on the next
            // resume, so the flag is rewritten from the current list each time.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // The alarm notification counts as configured while any alarm is enabled
                viewModel.alarmsFlow.collect { alarms ->
                    MiniOnboardingStorage.setConfigured(context, alarms.any { it.enabled }, NotificationItemConstants.getNotificationName(5))
                }
            }
        }

        val view = inflater.inflate(R.layout.fragment_notification_plain, container, false)
        // The inherited view setup runs before Compose content is attached.
        initView(view)

        // requireViewById throws if the layout has no cv_base.
        view.requireViewById<ComposeView>(R.id.cv_base).setContent {
            BrandTheme {
                // An edit replaces only hour and minute in the alarm and saves it on the
                // fragment's lifecycle scope.
                SilentAlarmScreen(
                    viewModel = viewModel,
                    weekDayFormatter = weekDayFormatter,
                    onBack = { mainController.goBack() },
                    showTimeEditDialog = { alarm ->
                        TimePickerShower.showTimeEditDialog(
                            parent = this,
                            initialHour = alarm.hour,
                            initialMinutes = alarm.minute,
                            onEditFinished = { hour, minute ->
                                val newAlarm = alarm.copy(hour = hour, minute = minute)
                                lifecycle.coroutineScope.launch { viewModel.updateAlarm(newAlarm) }
                            },
                        )
                    },
                )
            }
        }
        return view
    }
}
