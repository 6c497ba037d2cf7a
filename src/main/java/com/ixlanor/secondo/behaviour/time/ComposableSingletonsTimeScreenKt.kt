package com.ixlanor.secondo.behaviour.time

import androidx.compose.runtime.Composable
import com.ixlanor.watch.SlotScalesHelper

// Sample content showing TimeContainer with placeholder data.
internal val timeContainerContent: @Composable () -> Unit = {
    val scales = listOf<SlotScalesHelper.SlotScale>()
    val pages = listOf<@Composable () -> Unit>()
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
        scales, pages, title, localCityTxt, localTimezoneTxt, countryTxt, timezoneTxt, isLocalTimeZoneActive, onResetLocalTimezoneClick, onActiveTimeZoneChange, onDeleteTimezoneClick
    )
}
