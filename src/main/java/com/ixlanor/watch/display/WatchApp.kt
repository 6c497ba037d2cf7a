package com.ixlanor.watch.display

import com.ixlanor.watch.Slot
import com.ixlanor.watch.behaviour.Behaviour
import com.ixlanor.watch.image.Mitmap
import com.ixlanor.watch.strings.KeyString

/**
 * A behaviour that is an app on a display watch: it has its place in the watch's app list, with a [title] and an
 * [icon], and can be the watch's quick action.
 */
public interface WatchApp : Behaviour {
    public val id: AppId
    public val title: KeyString
    public val icon: Mitmap

    /** What the watch does with this app as its quick action. */
    public val quickActionType: QuickActionType get() = QuickActionType.LaunchApp

    override fun compatibleSlots(): Array<Slot> = arrayOf(Slot.Display)
}
