package com.ixlanor.secondo.behaviour

import android.content.Context
import android.media.session.ISessionController
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.MediaSessionManager
import android.os.Process
import com.ixlanor.secondo.behaviour.music.MusicControl
import com.ixlanor.watch.Slot
import com.ixlanor.watch.device.ButtonAction
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows

@RunWith(RobolectricTestRunner::class)
class MusicTest {

    @Test
    fun pressesPlayAndSkipInThePhonesActiveMediaSession() {
        val host = FeatureHost()
        host.assign(Slot.TopPusher, MusicControl.TYPE)
        // The media session of a music app, as the session service hands its controller to the app.
        val calls = CopyOnWriteArrayList<String>()
        // Each call is recorded by method name. Primitive return types get false or zero, because
        // a proxy that returns null for a primitive throws; all other types get null.
        val session = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ISessionController::class.java)) { _, method, _ ->
            calls += method.name
            when (method.returnType) {
                Boolean::class.javaPrimitiveType -> false
                Int::class.javaPrimitiveType -> 0
                Long::class.javaPrimitiveType -> 0L
                else -> null
            }
        } as ISessionController
        val context = host.activity.applicationContext
        val manager = context.getSystemService(Context.MEDIA_SESSION_SERVICE) as MediaSessionManager
        Shadows.shadowOf(manager).addController(MediaController(context, MediaSession.Token(Process.myUid(), session)))

        host.standIn.press(0, ButtonAction.Press.id)
        host.standIn.press(0, ButtonAction.DoublePress.id)

        host.awaitUntil { "next" in calls }
        // Only play, pause and next are kept, because the controller may make other calls too;
        // play must come before next.
        assertEquals(listOf("play", "next"), calls.filter { it == "play" || it == "pause" || it == "next" })
    }
}
