package com.ixlanor.watch

import com.ixlanor.logger.warn
import com.ixlanor.watch.behaviour.Behaviour
import com.ixlanor.watch.behaviour.RemoteComplicationBehaviour
import com.ixlanor.watch.device.StorageFactory
import com.ixlanor.watch.device.WatchFace
import com.ixlanor.watch.device.toWatchFace
import com.ixlanor.watch.provider.preferences.PreferenceProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * A watch without a display: hands, pushers and complication dials only. The phone sets the hands of each dial
 * whose slot holds a [RemoteComplicationBehaviour] ([slotBehaviours] gives the behaviour in each slot): it tells the
 * watch which dials it sets (complications, one mode per dial), then for those dials in order when and where their
 * hands move on by themselves (remote_data_config, [RemoteComplicationBehaviour.remoteDataConfig]) and where they
 * point now (remote_data, [RemoteComplicationBehaviour.getRemoteData]). Each sync writes them all.
 */
public class HybridWatch internal constructor(
    identifier: String,
    storageFactory: StorageFactory,
    parentScope: CoroutineScope,
    preferences: PreferenceProvider,
    private val slotBehaviours: () -> Map<Slot, Behaviour>,
) : Watch(identifier, storageFactory, parentScope, preferences) {
    // One write of the dials at a time, so that the modes, configs and data of one write stay together.
    private val remoteMutex = Mutex()

    /** Sends where the hands of the dials the phone sets point now; nothing when not connected. */
    public fun updateRemoteComplication() {
        scope.launch { writeRemoteComplications(includingConfig = false) }
    }

    /** As [updateRemoteComplication], with when and where each dial's hands move on. */
    public fun updateRemoteComplicationIncludingConfig() {
        scope.launch { writeRemoteComplications(includingConfig = true) }
    }

    override suspend fun doSync(connecting: Boolean) {
        super.doSync(connecting)
        writeRemoteComplications(includingConfig = true)
    }

    private suspend fun writeRemoteComplications(includingConfig: Boolean) = remoteMutex.withLock {
        val io = io ?: return@withLock
        val faces = capabilities.watchFaces
        // A watch that tells of no dials has none the phone could set.
        if (faces.isEmpty()) return@withLock
        val dials = slotBehaviours().entries
            .mapNotNull { (slot, behaviour) -> (behaviour as? RemoteComplicationBehaviour)?.let { slot.toWatchFace() to it } }
            .toMap()
        val count = maxOf(MIN_DIALS, faces.keys.maxOf { it.index } + 1)
        val remote = (0 until count).mapNotNull { index -> dials[WatchFace(index)]?.let { WatchFace(index) to it } }
        try {
            io.writeComplicationModes(IntArray(count) { if (WatchFace(it) in dials) MODE_REMOTE else MODE_WATCH })
            if (includingConfig) io.writeRemoteDataConfigs(remote.map { (_, dial) -> dial.remoteDataConfig }.toTypedArray())
            io.writeRemoteDatas(remote.map { (face, dial) -> dial.getRemoteData(faces[face]?.scales.orEmpty()) }.toTypedArray())
        } catch (e: Exception) {
            warn(tag, throwable = e) { "Couldn't write the dials" }
        }
    }

    private companion object {
        /** The watch takes the modes of two dials at least. */
        const val MIN_DIALS = 2

        /** The dial shows what the watch itself keeps. */
        const val MODE_WATCH = 0

        /** The phone sets the dial's hands. */
        const val MODE_REMOTE = 1
    }
}
