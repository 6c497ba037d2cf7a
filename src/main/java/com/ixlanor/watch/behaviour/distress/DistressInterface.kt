package com.ixlanor.watch.behaviour.distress

/**
 * The walk me home service as the watch's app drives it.
 */
public interface DistressInterface {
    public val currentState: WalkMeHomeState

    public fun startSharingLocation()

    public fun stopSharingLocation()

    public fun startEmergency()

    public fun stopEmergency()
}
