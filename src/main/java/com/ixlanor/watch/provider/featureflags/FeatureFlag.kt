package com.ixlanor.watch.provider.featureflags

import com.ixlanor.watch.provider.preferences.Pref

/**
 * A feature that only some watches have, by the preference through which a watch's firmware offers it.
 */
public enum class FeatureFlag(public val pref: Pref) {
    PaceNotification(Pref.PaceNotification),
    AutodetectWorkout(Pref.AutodetectWorkoutEnabled),
}
