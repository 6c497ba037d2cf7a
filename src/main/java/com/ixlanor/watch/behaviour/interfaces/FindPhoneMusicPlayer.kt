/*
 * A suspending play returns a PlayResult for a Music at a volume; stop halts it.
 */
package com.ixlanor.watch.behaviour.interfaces

interface FindPhoneMusicPlayer {
    suspend fun play(music: Music, volume: Float): PlayResult
    fun stop()
}
