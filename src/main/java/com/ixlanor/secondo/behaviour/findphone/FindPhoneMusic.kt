package com.ixlanor.secondo.behaviour.findphone

import androidx.annotation.RawRes
import androidx.annotation.StringRes
import com.ixlanor.secondo.R
import com.ixlanor.watch.behaviour.interfaces.Music

/** The name of the sound, as the app shows it. */
@StringRes
fun Music.getResource(): Int = when (this) {
    Music.Christmas -> R.string.find_phone_sound_christmas
    Music.Normal, Music.NotSet -> R.string.find_phone_sound_normal
}

/** The sound itself. */
@RawRes
fun Music.getSoundResource(): Int = when (this) {
    Music.Christmas -> R.raw.find_phone_christmas
    Music.Normal, Music.NotSet -> R.raw.find_phone_normal
}
