/*
 * Holds three animation flags, each starting true, as Compose state so readers recompose when one
 * changes.
 */
package com.ixlanor.secondo.screens.notification.magicword

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class AnimationSettings {
    var fadeIn by mutableStateOf(true)
    var placement by mutableStateOf(true)
    var fadeOut by mutableStateOf(true)
}
