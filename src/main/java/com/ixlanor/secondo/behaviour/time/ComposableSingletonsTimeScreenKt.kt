package com.ixlanor.secondo.behaviour.time

import androidx.compose.runtime.Composable

// Sample content showing TimeContainer with placeholder data.
internal val timeContainerContent: @Composable () -> Unit = {
    val timezones = listOf<Timezone>()
    val cities = listOf<City>()
    val title = "Time in New York is 04:43"
    val localCityTxt = "New York"
    val localTimezoneTxt = "GMT+04:00"
    val countryTxt = "Stockholm"
    val timezoneTxt = "GMT+01:00"
    val isLocalTimeZoneActive = true
    val onResetLocalTimezoneClick = {
    }
    val onActiveTimeZoneChange = { enable: Boolean ->
    }
    val onDeleteTimezoneClick = {
    }
    TimeContainer(
        timezones, cities, title, localCityTxt, localTimezoneTxt, countryTxt, timezoneTxt, isLocalTimeZoneActive, onResetLocalTimezoneClick, onActiveTimeZoneChange, onDeleteTimezoneClick
    )
}
