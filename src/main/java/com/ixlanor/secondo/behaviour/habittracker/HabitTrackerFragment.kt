/*
 * Keeps counter in step with HabitTrackerProvider.count for HabitTrackerScreen. The count is
 * copied on resume and again on each onHabitChanged while the fragment is registered, which is
 * between onResume and onPause. The feedback callback opens the labs feedback mail with the
 * screen's report.
 */
package com.ixlanor.secondo.behaviour.habittracker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.ixlanor.secondo.provider.habittracker.HabitTrackerChangedListener
import com.ixlanor.secondo.provider.habittracker.HabitTrackerProvider
import com.ixlanor.secondo.screens.details.BaseDetailsFragment
import com.ixlanor.secondo.screens.details.putSlot
import com.ixlanor.secondo.utils.customersupport.showLabsFeedbackMail
import com.ixlanor.secondo.widget.compose.BrandTheme
import com.ixlanor.watch.Slot
import kotlinx.coroutines.flow.MutableStateFlow

/** The habit tracker in a slot: set up the habit, then its count against the goal. */
class HabitTrackerFragment : BaseDetailsFragment(), HabitTrackerChangedListener {
    /**
     * Holds 0 until onResume copies the real count.
     */
    private val counter = MutableStateFlow(0)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ComposeView =
        ComposeView(requireContext()).apply {
            setContent {
                BrandTheme {
                    HabitTrackerScreen(counter) { report -> context.showLabsFeedbackMail(report) }
                }
            }
        }

    override fun onResume() {
        super.onResume()
        HabitTrackerProvider.registerListener(this)
        // Read after registering, so a change that lands between the two calls is not missed.
        counter.value = HabitTrackerProvider.count
    }

    override fun onPause() {
        super.onPause()
        // While paused no changes arrive; the next onResume reads the count again.
        HabitTrackerProvider.unregisterListener(this)
    }

    override fun onHabitChanged() {
        counter.value = HabitTrackerProvider.count
    }

    companion object {
        fun newInstance(slot: Slot, type: String): HabitTrackerFragment = HabitTrackerFragment().apply {
            arguments = Bundle().apply {
                putSlot(SLOT, slot)
                putString(TYPE, type)
            }
        }
    }
}
