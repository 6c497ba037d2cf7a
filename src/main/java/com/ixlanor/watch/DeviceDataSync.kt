package com.ixlanor.watch

import com.ixlanor.datetime.currentTimeMillis
import com.ixlanor.watch.device.BasicStorage

/**
 * What one watch still needs from the phone: whether its settings must be written again (dirty), whether the next
 * time sync must write the clock whatever its age, and when a sync last finished. Dirty and the time of the last
 * sync are kept in the watch's [storage]; a watch never synced is dirty.
 */
public class DeviceDataSync internal constructor(private val storage: BasicStorage) {
    /** When the last sync finished, in epoch milliseconds; 0 before the first. */
    public val lastSyncTime: Long get() = storage.getLong(KEY_LAST_SYNC) ?: 0L

    public val isDirty: Boolean get() = storage.getBoolean(KEY_DIRTY) ?: true

    public var isForceTimeWrite: Boolean = false
        private set

    /** Set from the start of a sync until it is done; a sync that fails leaves it set. */
    public var isSyncPending: Boolean = false
        private set

    public fun setForceTimeWrite() {
        isForceTimeWrite = true
    }

    internal fun timeWritten() {
        isForceTimeWrite = false
    }

    public fun setDirty() {
        storage.put(KEY_DIRTY, true)
    }

    public fun setSyncPending() {
        isSyncPending = true
    }

    /** Everything is written: the settings are clean and the time of this sync is kept. */
    public fun setSyncDone() {
        storage.put(KEY_LAST_SYNC, currentTimeMillis())
        storage.put(KEY_DIRTY, false)
        isSyncPending = false
    }

    private companion object {
        const val KEY_LAST_SYNC = "last_sync_time"
        const val KEY_DIRTY = "settings_dirty"
    }
}
