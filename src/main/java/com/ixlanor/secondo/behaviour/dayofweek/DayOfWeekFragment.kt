/*
 * Shows the day-of-week feature's details in a ComposeView under BrandTheme. newInstance stores
 * the slot and DayOfWeek.TYPE in the arguments under the base fragment's SLOT and TYPE keys. The
 * screen gets today's short day name in capitals.
 */
package com.ixlanor.secondo.behaviour.dayofweek

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.details.BaseDetailsFragment
import com.ixlanor.secondo.screens.details.putSlot
import com.ixlanor.secondo.widget.compose.BrandTheme
import com.ixlanor.watch.Slot
import java.time.format.TextStyle
import java.util.Locale

/**
 * The day-of-week feature's screen: today's day and the hand on its dial.
 */
class DayOfWeekFragment : BaseDetailsFragment() {

    /**
     * The cast fails with a ClassCastException unless the plugin behind this fragment holds a
     * DayOfWeek.
     */
    private val dayOfWeek: DayOfWeek get() = behaviourPlugin.behaviour as DayOfWeek

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ComposeView =
        ComposeView(requireContext()).apply {
            setContent {
                BrandTheme {
                    // The name is short and in the default locale, then uppercased with Kotlin's
                    // locale-independent uppercase(). In English, Monday becomes "Mon" and then
                    // "MON". It is read once per composition.
                    DayOfWeekScreen(dayOfWeek.day().getDisplayName(TextStyle.SHORT, Locale.getDefault()).uppercase(), slot, type)
                }
            }
        }

    companion object {
        fun newInstance(slot: Slot): BaseDetailsFragment = DayOfWeekFragment().apply {
            arguments = Bundle().apply {
                putSlot(SLOT, slot)
                putString(TYPE, DayOfWeek.TYPE)
            }
        }
    }
}
