package com.ixlanor.secondo.utils

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager

/** The phone's vibrator. */
fun getVibrator(context: Context): Vibrator =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        context.getSystemService(VibratorManager::class.java)!!.defaultVibrator
    } else {
        context.getSystemService(Vibrator::class.java)!!
    }

/** A short tick, as a touch that did something gives. */
fun Vibrator?.playHapticFeedBack() {
    this ?: return
    val effect = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        VibrationEffect.createPredefined(VibrationEffect.EFFECT_TICK)
    } else {
        VibrationEffect.createOneShot(TICK_MILLIS, VibrationEffect.DEFAULT_AMPLITUDE)
    }
    vibrate(effect)
}

private const val TICK_MILLIS = 10L
