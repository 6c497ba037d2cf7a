/*
 * Shows the counter in a Compose screen and keeps it in step with CounterProvider. While resumed,
 * the fragment is registered as a listener, and each change copies CounterProvider.count into the
 * counter flow passed to the screen. The screen's add, remove and reset actions write through
 * CounterProvider, not through the flow.
 */
package com.ixlanor.secondo.behaviour.counter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import com.ixlanor.secondo.provider.counter.CounterChangedListener
import com.ixlanor.secondo.provider.counter.CounterProvider
import com.ixlanor.secondo.screens.details.BaseDetailsFragment
import com.ixlanor.secondo.utils.customersupport.showLabsFeedbackMail
import com.ixlanor.secondo.widget.compose.BrandTheme
import com.ixlanor.watch.Slot
import kotlinx.coroutines.flow.MutableStateFlow

class CounterFragment : BaseDetailsFragment(), CounterChangedListener {

    /**
     * Holds 0 until onResume copies in the provider's count; it mirrors the provider and is never
     * written by the screen's actions.
     */
    val counter = MutableStateFlow(0)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = ComposeView(requireContext())
        view.setContent {
            BrandTheme {
                CounterScreen(
                    behaviourName = behaviourPlugin.behaviour.analyticsName,
                    ledCounter = counter,
                    onAddLed = remember { { CounterProvider.addCount(1) } },
                    onRemoveLed = remember { { CounterProvider.removeCount(1) } },
                    onReset = remember { { CounterProvider.resetCount() } },
                    onSendFeedback = { report -> view.context.showLabsFeedbackMail(report) },
                )
            }
        }

        return view
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the registration in onResume, so no change callbacks arrive while the
        // fragment is paused.
        CounterProvider.unregisterListener(this)
    }

    override fun onResume() {
        super.onResume()
        CounterProvider.registerListener(this)
        // Re-reads the count on resume, because changes made while unregistered, such as from
        // watch presses, were not delivered.
        counter.value = CounterProvider.count
    }

    override fun onCounterChanged() {
        counter.value = CounterProvider.count
    }

    companion object {
        fun newInstance(slot: Slot): CounterFragment {
            val fragment = CounterFragment()
            val bundle = Bundle()
            // The slot and the Counter type travel in the fragment arguments under the keys "slot"
            // and "type".
            bundle.putSerializable("slot", slot)
            bundle.putString("type", Counter.TYPE)
            fragment.arguments = bundle
            return fragment
        }
    }
}
