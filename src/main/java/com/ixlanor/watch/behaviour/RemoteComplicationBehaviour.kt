package com.ixlanor.watch.behaviour

import com.ixlanor.watch.device.Scale

/**
 * A dial whose hands the phone sets: the watch puts them where [getRemoteData] says (see
 * [com.ixlanor.watch.HybridWatch.updateRemoteComplication]) and, after the minutes that [remoteDataConfig] gives,
 * moves them on by itself to its next position.
 */
public abstract class RemoteComplicationBehaviour : WatchFaceBehavior {
    /** The hour and the minute hand, in degrees, on a dial marked with [scales]. */
    public abstract fun getRemoteData(scales: List<Scale>): IntArray

    /**
     * When and where the hands move on without the phone: the minutes from now until then, and the hour and the
     * minute hand, in degrees, from then on.
     */
    public abstract val remoteDataConfig: IntArray
}
