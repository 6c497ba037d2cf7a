/*
 * Shows weather details as a Compose screen nested inside a parent DetailsFragment, and borrows
 * that parent's animated toolbar and help button from the parent's view. onCreateView builds the
 * ComposeView first; onViewCreated then looks up the borrowed views, wires the help button to
 * change the temperature unit, and starts loading data followed by a watch sync. Compose reaches
 * the toolbar through a callback that reads the field only when it is invoked. onDestroyView drops
 * the borrowed references, and newInstance packs the slot and type key into the arguments.
 */
package com.ixlanor.secondo.behaviour.weather

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import androidx.compose.ui.platform.ComposeView
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.AnimatedToolbar
import com.ixlanor.secondo.screens.details.BaseDetailsFragment
import com.ixlanor.secondo.screens.details.DetailsFragment
import com.ixlanor.secondo.screens.details.putSlot
import com.ixlanor.secondo.widget.compose.BrandTheme
import com.ixlanor.watch.Slot
import kotlinx.coroutines.launch

class WeatherFragment : BaseDetailsFragment() {

    private var animatedToolbar: AnimatedToolbar? = null
    private var helpButton: View? = null
    /**
     * Built once per fragment instance by the factory when the fragment is constructed, so a
     * recreated fragment gets a new view model.
     */
    private val weatherViewModel = ProviderFactory.createWeatherViewModel()

    override fun onDestroyView() {
        super.onDestroyView()
        // The toolbar and help button belong to the parent's view. Clearing them here stops this
        // fragment from holding that view, and the button from holding this fragment, after its
        // own view is destroyed.
        animatedToolbar = null
        helpButton?.setOnClickListener(null)
        helpButton = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the parent is not a DetailsFragment or has no view, both lookups yield null, so the
        // help button is never wired and toolbar icon updates do nothing.
        val detailsFragmentView = (parentFragment as? DetailsFragment)?.view
        animatedToolbar = detailsFragmentView?.findViewById<View>(R.id.animated_toolbar) as? AnimatedToolbar
        helpButton = detailsFragmentView?.findViewById<View>(R.id.touch_area_help_button)
        helpButton?.onClick {
            // The view model passes a value to this block, and that value is written as the
            // temperature unit of the watch's fitness profile.
            weatherViewModel.changeMeasurement {
                val watch = ProviderFactory.watch
                watch.fitness().profile.setTemperatureUnit(it)
            }
        }
        // Runs in the fragment's lifecycle scope, and the sync is started only after loadData
        // returns.
        lifecycleScope.launch {
            weatherViewModel.loadData()
            ProviderFactory.watch.watchManager.sync()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ComposeView {
        return ComposeView(requireContext()).apply {
            setContent {
                BrandTheme {
                    // The icon callback reads animatedToolbar when it is called, so a call made
                    // before onViewCreated sets it is silently skipped.
                    WeatherScreen(
                        behaviourPlugin = behaviourPlugin,
                        weatherViewModel,
                        { drawableId ->
                            animatedToolbar?.setHelpActionDrawable(
                                ResourcesCompat.getDrawable(requireActivity().resources, drawableId, null)
                            )
                        },

                        )
                }
            }
        }
    }

    companion object {
        fun newInstance(slot: Slot): WeatherFragment {
            return WeatherFragment().apply {
                arguments = Bundle().apply {
                    putSlot(SLOT, slot)
                    // This type key matches WeatherFwPlugin.type.
                    putString(TYPE, "WeatherFwDisplay")
                }
            }
        }
    }
}
