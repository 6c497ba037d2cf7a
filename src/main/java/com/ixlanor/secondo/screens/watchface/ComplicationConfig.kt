package com.ixlanor.secondo.screens.watchface

import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.compose.LottieDynamicProperties
import com.ixlanor.secondo.provider.lottie.LottieFile

/**
 * How a complication's preview is drawn: its animation, the texts put into its text layers, the layers tinted with the
 * watch's colour, and the frame shown (the first when null).
 */
data class ComplicationConfig(
    val lottieFile: LottieFile,
    val textMappings: List<TextMapping> = emptyList(),
    val colorMappings: List<ColorMapping> = emptyList(),
    val frameNumber: Int? = null,
)

/**
 * A layer (by its key path) whose colour [property] (LottieProperty.COLOR or STROKE_COLOR) takes the tint of
 * [tintType].
 */
data class ColorMapping(val layerPath: List<String>, val property: Int, val tintType: TintType)

/** A complication's preview once its animation has loaded: what ComplicationLottie draws. */
data class LoadedComplication(
    val composition: LottieComposition,
    val dynamicProperties: LottieDynamicProperties,
    val progress: Float?,
)
