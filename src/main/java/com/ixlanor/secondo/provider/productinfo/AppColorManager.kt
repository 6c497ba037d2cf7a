package com.ixlanor.secondo.provider.productinfo

import androidx.compose.ui.graphics.Color
import com.ixlanor.watch.AppColorStorage
import com.ixlanor.watch.AppColorType
import com.ixlanor.watch.image.Kolor

/**
 * The app's colours (highlight, walk, stand, exercise) for the current watch: those its product info gave, kept in
 * [AppColorStorage] under the watch's identifier, else the app's own.
 */
class AppColorManager(currentWatchIdentifier: () -> String) {
    private val storage = AppColorStorage(currentWatchIdentifier)

    fun getColor(type: AppColorType): Color = Color(storage.getColor(type, defaultColor(type)).argb)

    /**
     * The app's own colours; the highlight is the brand's gold.
     */
    private fun defaultColor(type: AppColorType): Kolor = when (type) {
        AppColorType.Highlight -> Kolor(0xFFC8A96A.toInt())
        AppColorType.Walk -> Kolor(0xFF4FB8E8.toInt())
        AppColorType.Stand -> Kolor(0xFF7CC576.toInt())
        AppColorType.Exercise -> Kolor(0xFFF28C4B.toInt())
    }
}
