/*
 * Shows a weather page in Compose. WeatherScreen collects the latest weather from the view model's
 * flow. It picks a Celsius or Fahrenheit drawable and reports it through onIconChange, then hands
 * the temperature, a weather-type icon and the provider info to WeatherContainer. WeatherContainer
 * draws a header, a description, a temperature row and an optional attribution, and leaves out
 * each piece whose value is null. getWeatherIcon turns the weather type into a drawable.
 */
package com.ixlanor.secondo.behaviour.weather

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ixlanor.commoncloud.data.rest.WeatherProviderInfo
import com.ixlanor.commoncloud.data.rest.WeatherType
import com.ixlanor.commonui.FestinaComposeThemeProvider
import com.ixlanor.commonui.HeaderWithIcon
import com.ixlanor.commonui.fadingEdgeTop
import com.ixlanor.commonui.theme.BigText
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.BehaviourPlugin
import com.ixlanor.secondo.behaviour.environmental.WeatherDataAttribution
import com.ixlanor.secondo.widget.compose.PreviewWithLocals
import com.ixlanor.watch.behaviour.Behaviour
import com.ixlanor.watch.behaviour.temperature.WeatherViewModel

@Composable
fun WeatherContainer(
    drawableRes: Int,
    temp: String?,
    @DrawableRes weatherIcon: Int?,
    info: WeatherProviderInfo?,
) {
    // The whole page scrolls as one column, and the attribution follows the text block inside it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .fadingEdgeTop()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start,
    ) {
        // Texts
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Spacer(Modifier.height(20.dp))
            HeaderWithIcon(
                painter = painterResource(drawableRes),
                title = stringResource(R.string.weather),
            )

            Spacer(Modifier.height(32.dp))

            Text(
                text = stringResource(R.string.weather_app_description),
                modifier = Modifier.padding(horizontal = 32.dp),
                color = MaterialTheme.colors.onBackground,
                style = MaterialTheme.typography.body1,
            )

            Spacer(Modifier.height(48.dp))

            Row(
                modifier = Modifier.padding(horizontal = 32.dp, vertical = 24.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // With a null temperature the row still keeps its padding but shows only the icon,
                // or nothing at all.
                if (temp != null) {
                    BigText(
                        text = temp,
                        color = MaterialTheme.colors.onBackground,
                    )
                }
                // The 4dp gap is added together with the icon. So an icon shown without a
                // temperature also starts 4dp in from the row padding.
                if (weatherIcon != null) {
                    Spacer(Modifier.width(4.dp))
                    Image(
                        painter = painterResource(weatherIcon),
                        contentDescription = null,
                        modifier = Modifier.size(32.dp),
                    )
                }
            }
        }
        // The attribution is centered with its own align modifier, overriding the Start alignment
        // of the outer column.
        if (info != null) {
            WeatherDataAttribution(
                modifier = Modifier.align(alignment = Alignment.CenterHorizontally),
                providerName = info.name,
                providerUrl = info.url,
            )
        }
    }
}

@Composable
fun WeatherScreen(
    behaviourPlugin: BehaviourPlugin<Behaviour>,
    weatherViewModel: WeatherViewModel,
    onIconChange: (Int) -> Unit,
) {
    // The value stays null until the first emission. Until then every value derived from it is
    // null: no temperature, no icon and no attribution are shown, and the unit falls back to
    // Fahrenheit.
    val weatherFlow = weatherViewModel.weatherFlowApp.collectAsStateWithLifecycle(initialValue = null)
    // The "== true" comparison turns a null weather value into false, so missing data selects
    // ic_fahrenheit rather than ic_celsius.
    val isCelsius = weatherFlow.value?.isCelsius() == true
    val drawableId = if (isCelsius) R.drawable.ic_celsius else R.drawable.ic_fahrenheit

    // Keyed on drawableId, the callback fires on first composition and then only when the unit
    // flips, for example from ic_fahrenheit to ic_celsius once Celsius data arrives. It does not
    // fire on every recomposition.
    LaunchedEffect(drawableId) {
        onIconChange(drawableId)
    }

    // The header icon comes from the plugin. The unit drawable goes only to onIconChange and is
    // never drawn here.
    WeatherContainer(
        drawableRes = behaviourPlugin.iconResourceId,
        temp = weatherFlow.value?.temp,
        weatherIcon = getWeatherIcon(type = weatherFlow.value?.weather),
        info = weatherFlow.value?.weatherProviderInfo,
    )
}

@Composable
private fun WeatherScreenPreview() {
    PreviewWithLocals(FestinaComposeThemeProvider) {
    }
}

@DrawableRes
private fun getWeatherIcon(type: WeatherType?): Int? = when (type) {
    WeatherType.ClearSky -> R.drawable.ic_clear_sky
    WeatherType.ClearSkyNight -> R.drawable.ic_clear_sky_night
    WeatherType.FewClouds -> R.drawable.ic_few_clouds
    WeatherType.FewCloudsNight -> R.drawable.ic_few_clouds_night
    WeatherType.ScatteredClouds -> R.drawable.ic_scattered_clouds
    WeatherType.BrokenClouds -> R.drawable.ic_broken_clouds
    WeatherType.ShowerRain -> R.drawable.ic_shower_rain
    WeatherType.Rain -> R.drawable.ic_rain
    WeatherType.Thunderstorm -> R.drawable.ic_thunderstorm
    WeatherType.Snow -> R.drawable.ic_snow
    WeatherType.Mist -> R.drawable.ic_mist
    else -> null
}
