/*
 * Registers the weather behaviour by giving its type key, name and icon. initBehaviour creates the
 * WeatherFwApp, and createFragment builds a WeatherFragment for a slot.
 */
package com.ixlanor.secondo.behaviour.weather

import android.content.Context
import com.ixlanor.secondo.BuildConfig
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.BehaviourPlugin
import com.ixlanor.watch.Slot
import com.ixlanor.watch.behaviour.types.WeatherFwApp

class WeatherFwPlugin : BehaviourPlugin<WeatherFwApp> {
    private lateinit var weatherApp: WeatherFwApp
    /**
     * The lazy delegate reads weatherApp on first access, so access before initBehaviour throws.
     * Once read, it keeps that instance even if initBehaviour runs again.
     */
    override val behaviour: WeatherFwApp by lazy { weatherApp }
    override val type = "WeatherFwDisplay"
    override val nameId = R.string.weather
    override val iconResourceId: Int
        get() {
            // The icon is chosen by a build-time flag, so each build always returns the same
            // drawable.
            return if (BuildConfig.IS_BEANS_APP) {
                R.drawable.ic_weather_beans
            } else {
                R.drawable.ic_weather
            }
        }

    override fun initBehaviour(context: Context) {
        weatherApp = WeatherFwApp()
    }

    override fun createFragment(slot: Slot): WeatherFragment {
        return WeatherFragment.newInstance(slot)
    }
}
