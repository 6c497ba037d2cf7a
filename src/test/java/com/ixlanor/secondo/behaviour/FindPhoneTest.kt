/*
 * Tests the find-phone feature on the bottom pusher. ShadowMediaPlayer records each player created
 * and reports media one minute long, so a first press of index 2 leaves a single player playing. A
 * second press stops the ring and releases that same player.
 */
package com.ixlanor.secondo.behaviour

import android.media.MediaPlayer
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.watch.Slot
import com.ixlanor.watch.behaviour.types.FindPhoneFwApp
import com.ixlanor.watch.device.ButtonAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class FindPhoneTest {

    @Test
    fun aPressRingsThePhoneAndTheNextPressStopsIt() {
        val players = mutableListOf<MediaPlayer>()
        ShadowMediaPlayer.setCreateListener { player, _ -> players += player }
        // A 60-second length keeps the ring playing while the test checks it.
        ShadowMediaPlayer.setMediaInfoProvider { _: DataSource -> ShadowMediaPlayer.MediaInfo(60_000, 0) }
        val host = FeatureHost()
        host.assign(Slot.BottomPusher, FindPhoneFwApp.TYPE)
        val findPhone = ProviderFactory.getBehaviourFactory().getPlugin(FindPhoneFwApp.TYPE)!!.behaviour as FindPhoneFwApp

        host.standIn.press(2, ButtonAction.Press.id)
        host.awaitUntil { players.singleOrNull()?.isPlaying == true }
        assertTrue(findPhone.isPlaying())

        host.standIn.press(2, ButtonAction.Press.id)
        host.awaitUntil { !findPhone.isPlaying() }
        // END is the shadow player's state once it has been released.
        host.awaitUntil { Shadows.shadowOf(players.single()).state == ShadowMediaPlayer.State.END }
        // A single player means the second press ended the first ring instead of creating another.
        assertEquals(1, players.size)
        assertFalse(findPhone.isPlaying())
    }
}
