package com.ixlanor.secondo.behaviour.music

import com.ixlanor.watch.Slot
import com.ixlanor.watch.behaviour.Pusher
import com.ixlanor.watch.device.ButtonAction

/**
 * Music on a pusher: a press plays or pauses the phone's music, two presses skip to the next track, three go back to
 * the previous one, and a long press turns the volume up.
 */
class MusicControl : Pusher {
    override val type: String = TYPE
    override val analyticsName: String = "music"

    override fun compatibleSlots(): Array<Slot> = Slot.pushers

    override fun execute(action: ButtonAction): Boolean {
        when (action) {
            ButtonAction.Press -> MusicProvider.playPause()
            ButtonAction.DoublePress -> MusicProvider.next()
            ButtonAction.TriplePress -> MusicProvider.previous()
            ButtonAction.LongPress -> MusicProvider.volumeUp()
            else -> return false
        }
        return true
    }

    companion object {
        const val TYPE = "Music"
    }
}
