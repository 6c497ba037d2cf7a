/*
 * Limits concurrent file transfers to a shared size budget. acquire takes space immediately when
 * enough is left, otherwise queues an entry and suspends on its deferred. release returns space
 * and grants it to queued entries. currentSpaceLeft and the queue change only under the mutex.
 */
package com.ixlanor.watch.device.files

import com.ixlanor.logger.debug
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal class FileTransferSemaphore(private val maxBufferSize: Int = defaultBufferSize) {
    data class QueueEntry(val size: Int, val deferred: CompletableDeferred<Unit>)

    private val mutex: Mutex = Mutex()
    var currentSpaceLeft: Int = maxBufferSize
        private set
    private val queue = ArrayList<QueueEntry>()

    init {
        debug { "FileTransferSemaphore(maxBufferSize: $maxBufferSize)" }
    }

    suspend fun acquire(requestedSize: Int) {
        // Requests larger than the buffer are clamped so they can be satisfied at all
        val size = minOf(maxBufferSize, requestedSize)

        mutex.withLock {
            if (currentSpaceLeft >= size) {
                currentSpaceLeft -= size
                // Returning null means no wait is needed; a queued entry means the caller must
                // suspend.
                null
            } else {
                val entry = QueueEntry(size, CompletableDeferred<Unit>())
                queue.add(entry)
                entry
            }
        }?.let { entry ->
            try {
                entry.deferred.await()
            } catch (e: CancellationException) {
                withContext(NonCancellable) {
                    // If release already removed this entry, its space was granted, so
                    // cancellation hands it back.
                    val stillQueued = mutex.withLock { queue.remove(entry) }
                    if (!stillQueued) release(entry.size)
                }
                throw e
            }
        }
    }

    suspend fun release(requestedSize: Int): Int {
        val size = minOf(maxBufferSize, requestedSize)
        val unblocked = ArrayList<QueueEntry>()

        mutex.withLock {
            currentSpaceLeft += size
            // Keeps the counter at or below the buffer size when more is released than is
            // outstanding.
            if (currentSpaceLeft > maxBufferSize) {
                currentSpaceLeft = maxBufferSize
            }
            // Entries are checked in arrival order, but one that does not fit does not block later
            // ones: with 100 free and queued sizes 200 then 50, only the 50 is granted.
            for (entry in queue) {
                if (currentSpaceLeft >= entry.size) {
                    currentSpaceLeft -= entry.size
                    unblocked.add(entry)
                }
            }
            unblocked.forEach { queue.remove(it) }
        }

        unblocked.forEach { it.deferred.complete(Unit) }
        return unblocked.size
    }
}
