package com.ixlanor.secondo.provider.lottie

import android.content.Context
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Finds the app's animations by the names that data elsewhere gives them.
 */
object Lottie {
    /**
     * The animation named "lottie_<name>" after its asset "lottie/<name>.json", or null when the app has none of
     * that name.
     */
    fun fromFileName(fileName: String?): LottieFile? {
        val path = fileName?.replaceFirst("lottie_", "lottie/")?.plus(".json") ?: return null
        return LottieFile.entries.firstOrNull { it.path == path }
    }
}

/** The asset path that LottieCompositionSpec.Asset loads the animation from. */
fun LottieFile.asSpec(): String = path

/** Loads the animation from the app's assets; null when it cannot be read. */
suspend fun Context.loadLottieAnimation(file: LottieFile): LottieComposition? = suspendCancellableCoroutine { continuation ->
    LottieCompositionFactory.fromAsset(this, file.path)
        .addListener { continuation.resume(it) }
        .addFailureListener { continuation.resume(null) }
}
