package com.ixlanor.watch.behaviour.interfaces

import kotlinx.coroutines.CoroutineScope

/**
 * Contract for the find-phone feature, covering music playback and listener registration.
 */
interface FindPhoneBehaviorInterface {

    /** Determines if we are in Christmas Period or not */
    fun isChristmasPeriod(): Boolean

    /** Return true if currently playing music */
    fun isPlaying(): Boolean

    /**
     * Plays the music at the given path.
     */
    fun playMusic(path: String, delayScope: CoroutineScope)

    /**
     * The music the user has chosen to be played.
     */
    var userPreferredMusic: Music

    /**
     * Enables or disables the given sound.
     */
    fun toggleSound(enable: Boolean, sound: String): Boolean

    /**
     * Stops the music that is currently playing.
     */
    fun stopMusic(overrideSilentMode: Boolean = false)

    /**
     * Registered listeners get the start and stop callbacks; unregister with the same instance.
     */
    fun registerFindPhoneListener(listener: FindPhoneListener)
    fun unregisterFindPhoneListener(listener: FindPhoneListener)
}
