package com.ixlanor.secondo.behaviour.stopwatch

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.ixlanor.secondo.screens.details.BaseDetailsFragment
import com.ixlanor.secondo.screens.details.putSlot
import com.ixlanor.secondo.widget.compose.BrandTheme
import com.ixlanor.watch.Slot
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The stopwatch's screen: how the crown and the pushers run it on the watch, and the last time it recorded.
 */
class StopwatchFragment : BaseDetailsFragment() {

    /** The last recorded time as shown; empty while the app has none. */
    val totalTime = MutableStateFlow("")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ComposeView {
        return ComposeView(requireContext()).apply {
            setContent {
                BrandTheme {
                    StopWatchScreen(false, behaviourPlugin, this@StopwatchFragment.slot, {}, totalTime)
                }
            }
        }
    }

    companion object {
        fun newInstance(slot: Slot): StopwatchFragment = StopwatchFragment().also {
            it.arguments = Bundle().apply {
                putSlot(SLOT, slot)
                putString(TYPE, Stopwatch.TYPE)
            }
        }
    }
}
