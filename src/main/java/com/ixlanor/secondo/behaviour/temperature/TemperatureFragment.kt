/*
 * Shows the details screen for a watch temperature slot. It renders a Compose TemperatureScreen
 * and keeps its headline text and the toolbar's unit icon in step with a weather view model. In
 * onCreate it finds the help touch area and animated toolbar in the parent DetailsFragment's view,
 * starts loading data, lets a tap switch the temperature unit, and feeds the view model's
 * temperature flow into update. Each update swaps the unit icon, calls updateRemoteComplication on
 * the watch, and republishes temperatureText, which the composed screen reads as Compose state.
 */
package com.ixlanor.secondo.behaviour.temperature

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.lifecycle.lifecycleScope
import com.ixlanor.logger.debug
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.AnimatedToolbar
import com.ixlanor.secondo.screens.details.BaseDetailsFragment
import com.ixlanor.secondo.screens.details.DetailsFragment
import com.ixlanor.secondo.screens.details.putSlot
import com.ixlanor.secondo.widget.compose.BrandTheme
import com.ixlanor.watch.Slot
import com.ixlanor.watch.behaviour.temperature.TemperatureState
import com.ixlanor.watch.behaviour.temperature.WeatherViewModel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class TemperatureFragment : BaseDetailsFragment() {

    private val viewModel: WeatherViewModel = ProviderFactory.createWeatherViewModel()

    private var touchAreaToolbarIcon: View? = null
    private var animatedToolbar: AnimatedToolbar? = null

    /**
     * Compose snapshot state, so writes from update make TemperatureScreen recompose with the new
     * text; only this class can assign it.
     */
    var temperatureText: String by mutableStateOf("")
        private set

    /**
     * When the theme attribute refers to a colour resource, resourceId is nonzero and the colour
     * is loaded from that resource; otherwise the attribute holds the colour value inline in data.
     */
    private fun resolveIconTint(): Int {
        val typedValue = TypedValue()
        requireActivity().theme.resolveAttribute(R.attr.detailIconTint, typedValue, true)
        return if (typedValue.resourceId != 0) {
            ContextCompat.getColor(requireActivity(), typedValue.resourceId)
        } else {
            typedValue.data
        }
    }

    /**
     * Chooses the icon and unit label by isCelsius and removes the degree sign from the label. For
     * example, a label "°F" becomes "F", so temperature "21" gives "21F" and an empty temperature
     * gives "--F" before both are formatted into the title string.
     */
    private fun update(temperatureState: TemperatureState) {
        val temperatureScale = if (temperatureState.isCelsius) {
            val iconCelsius =
                ResourcesCompat.getDrawable(requireActivity().resources, R.drawable.ic_celsius, null)
            iconCelsius?.let { DrawableCompat.setTint(it, resolveIconTint()) }
            animatedToolbar?.setHelpActionDrawable(iconCelsius)
            context?.getString(R.string.temperature_celsius)
        } else {
            val iconFahrenheit =
                ResourcesCompat.getDrawable(requireActivity().resources, R.drawable.ic_fahrenheit, null)
            iconFahrenheit?.let { DrawableCompat.setTint(it, resolveIconTint()) }
            animatedToolbar?.setHelpActionDrawable(iconFahrenheit)
            context?.getString(R.string.temperature_fahrenheit)
        }?.replace("°", "")

        ProviderFactory.watch.updateRemoteComplication()
        val displayText =
            if (temperatureState.temperature.isEmpty()) "--$temperatureScale" else "${temperatureState.temperature}$temperatureScale"
        temperatureText = ""
        temperatureText = getString(R.string.temperature_animation_title, displayText)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The toolbar and help touch area belong to the parent DetailsFragment's view. If the
        // parent is another type or has no view yet, both stay null, and the click wiring and icon
        // updates are skipped.
        val fragment = parentFragment as? DetailsFragment
        touchAreaToolbarIcon = fragment?.view?.findViewById(R.id.touch_area_help_button)
        animatedToolbar = fragment?.view?.findViewById<View>(R.id.animated_toolbar) as? AnimatedToolbar
        // Launched in lifecycleScope, so loading is cancelled if the fragment is destroyed.
        lifecycleScope.launch {
            viewModel.loadData()
        }

        touchAreaToolbarIcon?.let {
            // A tap flips the unit in the view model. The callback hands the resulting unit to
            // setTemperatureUnit on the watch's fitness profile.
            onClick(it) {
                viewModel.changeMeasurement { temperatureUnit ->
                    ProviderFactory.watch.fitness().profile.setTemperatureUnit(
                        temperatureUnit
                    )
                }
            }
        }

        // catch only logs the error. Once an exception reaches it the flow completes, and no
        // further states are delivered to update.
        viewModel.temperatureFlow
            .onEach { temperature -> update(temperature) }
            .catch { debug("Something went wrong with collecting temperatureState") }
            .launchIn(lifecycleScope)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ComposeView {
        // The screen reads temperatureText, so each update redraws it. Minute-scale changes from
        // the UI go back to the view model through setMinuteScale.
        return ComposeView(requireContext()).apply {
            setContent {
                BrandTheme {
                    TemperatureScreen(
                        slotLeft = slot,
                        watch = ProviderFactory.watch,
                        type = type,
                        behaviour = behaviourPlugin.getBehaviour(),
                        text = temperatureText,
                        minuteScale = viewModel.useMinuteScale,
                        setMinuteScale = { minuteScale -> viewModel.useMinuteScale = minuteScale },
                    )
                }
            }
        }
    }

    companion object {
        /**
         * Puts the slot and the fixed type "Temperature" into the arguments bundle, which Android
         * keeps when it recreates the fragment.
         */
        fun newInstance(slot: Slot): BaseDetailsFragment {
            val fragment = TemperatureFragment()
            val bundle = Bundle()
            bundle.putSlot("slot", slot)
            bundle.putString("type", "Temperature")
            fragment.arguments = bundle
            return fragment
        }
    }
}
