package com.ixlanor.secondo.behaviour.music

import android.content.ComponentName
import android.content.Context
import android.media.AudioManager
import android.media.session.MediaController
import android.media.session.MediaSessionManager
import android.media.session.PlaybackState
import android.os.SystemClock
import android.view.KeyEvent
import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.secondo.notification.receiver.NotificationReceiver

/**
 * The music playing on the phone, controlled through the media session of the app that plays it (the one active
 * last, which the app's notification listener may see), or as media keys when no session is active.
 */
object MusicProvider {
    private val context: Context get() = KronabyApplication.context
    private val audioManager: AudioManager get() = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    fun playPause() {
        val controller = activeSession()
        when {
            controller == null -> sendMediaKey(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
            controller.playbackState?.state == PlaybackState.STATE_PLAYING -> controller.transportControls.pause()
            else -> controller.transportControls.play()
        }
    }

    fun next() {
        activeSession()?.transportControls?.skipToNext() ?: sendMediaKey(KeyEvent.KEYCODE_MEDIA_NEXT)
    }

    fun previous() {
        activeSession()?.transportControls?.skipToPrevious() ?: sendMediaKey(KeyEvent.KEYCODE_MEDIA_PREVIOUS)
    }

    fun volumeUp() {
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI)
    }

    /** The volume gestures are described only on a phone whose volume the app can change. */
    fun shouldShowVolumeControlDescription(): Boolean = !audioManager.isVolumeFixed

    private fun activeSession(): MediaController? = try {
        (context.getSystemService(Context.MEDIA_SESSION_SERVICE) as MediaSessionManager)
            .getActiveSessions(ComponentName(context, NotificationReceiver::class.java))
            .firstOrNull()
    } catch (e: SecurityException) {
        // The notification listener is not allowed: no sessions to see.
        null
    }

    private fun sendMediaKey(keyCode: Int) {
        val time = SystemClock.uptimeMillis()
        audioManager.dispatchMediaKeyEvent(KeyEvent(time, time, KeyEvent.ACTION_DOWN, keyCode, 0))
        audioManager.dispatchMediaKeyEvent(KeyEvent(time, time, KeyEvent.ACTION_UP, keyCode, 0))
    }
}
