package com.ixlanor.secondo.screens.workout.heartrate

import com.ixlanor.secondo.provider.lottie.LottieFile

/**
 * One help page: title and description ids plus a Lottie animation and the aspect ratio it is
 * shown at.
 */
internal data class HelpPageModel(
    val titleId: Int,
    val descriptionId: Int,
    val lottieFile: LottieFile,
    val lottieAspectRatio: Float,
)
