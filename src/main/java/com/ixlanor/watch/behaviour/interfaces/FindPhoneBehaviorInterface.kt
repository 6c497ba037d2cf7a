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
     * Plays the music in [scope]; [actionName] tells analytics what started it.
     */
    fun playMusic(actionName: String, scope: CoroutineScope)

    /**
     * The music the user has chosen to be played.
     */
    var userPreferredMusic: Music

    /**
     * Stops the music when it is playing (telling the watch when [notifyWatch]), else plays it for [actionName];
     * true when it starts playing.
     */
    fun toggleSound(notifyWatch: Boolean, actionName: String): Boolean

    /**
     * Stops the music that is currently playing.
     */
    fun stopMusic(notifyWatch: Boolean = false)

    /**
     * Registered listeners get the start and stop callbacks; unregister with the same instance.
     */
    fun registerFindPhoneListener(listener: FindPhoneListener)
    fun unregisterFindPhoneListener(listener: FindPhoneListener)
}
