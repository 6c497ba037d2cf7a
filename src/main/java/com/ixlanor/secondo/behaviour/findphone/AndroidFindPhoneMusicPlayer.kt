/*
 * play suspends until the sound finishes, fails, or stop is called. It sets up a MediaPlayer,
 * routes completion, errors and setup exceptions into one end callback, and stores that callback
 * in finish so stop can reach it. end acts at most once: it clears finish, releases the player and
 * resumes the caller with the result. If the caller is cancelled, the player is released and
 * nothing resumes.
 */
package com.ixlanor.secondo.behaviour.findphone

import android.content.ContentResolver
import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import com.ixlanor.logger.warn
import com.ixlanor.watch.behaviour.interfaces.FindPhoneMusicPlayer
import com.ixlanor.watch.behaviour.interfaces.Music
import com.ixlanor.watch.behaviour.interfaces.PlayResult
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Plays find phone's sound once on the alarm stream, so it is heard when the phone is on silent; [stop] ends the
 * sound that plays.
 */
class AndroidFindPhoneMusicPlayer(private val context: Context) : FindPhoneMusicPlayer {
    /**
     * Holds only the latest play's end callback, so a second play replaces it and stop then ends
     * only the newest sound.
     */
    private var finish: ((PlayResult) -> Unit)? = null

    override suspend fun play(music: Music, volume: Float): PlayResult = suspendCancellableCoroutine { continuation ->
        val player = MediaPlayer()
        // Completion, error, stop and the catch block can each call end; the flag keeps the
        // continuation from being resumed twice, which would throw IllegalStateException.
        var done = false
        val end: (PlayResult) -> Unit = { result ->
            if (!done) {
                done = true
                finish = null
                player.release()
                continuation.resume(result)
            }
        }
        finish = end
        continuation.invokeOnCancellation { player.release() }
        try {
            player.setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build(),
            )
            player.setDataSource(context, soundUri(music))
            player.setVolume(volume, volume)
            player.setOnCompletionListener { end(PlayResult.Finished) }
            // Returning true tells MediaPlayer the error is handled, so it does not also call the
            // completion listener.
            player.setOnErrorListener { _, _, _ -> end(PlayResult.Failed).let { true } }
            // prepare runs synchronously, so a missing or bad source throws here and finishes the
            // play as Failed.
            player.prepare()
            player.start()
        } catch (e: Exception) {
            warn(TAG, throwable = e) { "Couldn't play $music" }
            end(PlayResult.Failed)
        }
    }

    override fun stop() {
        finish?.invoke(PlayResult.Stopped)
    }

    /**
     * Builds an android.resource URI of the form scheme, package name, raw resource id, which
     * setDataSource can open.
     */
    private fun soundUri(music: Music): Uri = Uri.Builder()
        .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
        .authority(context.packageName)
        .appendPath(music.getSoundResource().toString())
        .build()

    private companion object {
        const val TAG = "FindPhoneMusicPlayer"
    }
}
