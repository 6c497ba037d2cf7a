package com.ixlanor.commonui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color

/**
 * Colors come back as State so an implementation can animate between them. Being Stable, equal
 * inputs must give equal results, which lets Compose skip unchanged switches.
 */
@Stable
interface SwitchColors2 {

    /**
     * Represents the color used for the switch's thumb, depending on [enabled] and [checked].
     *
     * @param enabled whether the [Switch] is enabled or disabled
     * @param checked whether the [Switch] is checked or unchecked
     */
    @Composable
    fun thumbColor(enabled: Boolean, checked: Boolean): State<Color>

    /**
     * Represents the color used for the switch's track, depending on [enabled] and [checked].
     *
     * @param enabled whether the [Switch] is enabled or disabled
     * @param checked whether the [Switch] is checked or unchecked
     */
    @Composable
    fun trackColor(enabled: Boolean, checked: Boolean): State<Color>
}
