/*
 * Tracks in-flight file transfers: add gives each FileEntry a CompletableDeferred, remove
 * completes it with a FileResult, and a Mutex guards the shared map.
 */
package com.ixlanor.watch.device.files

import com.ixlanor.logger.warn
import com.ixlanor.watch.device.FileResult
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class FileTransfers {
    private val mutex = Mutex()
    private val currentTransfers = mutableMapOf<FileEntry, CompletableDeferred<FileResult>>()

    suspend fun add(group: FileGroup): Map<WatchFile, CompletableDeferred<FileResult>> {
        return group.files.associateWith { add(it) }
    }

    /**
     * Adding an entry that is already present only logs a warning, then the new deferred
     * overwrites the earlier one in the map.
     */
    suspend fun add(entry: FileEntry): CompletableDeferred<FileResult> = mutex.withLock {
        if (entry in currentTransfers) {
            warn { "File already transferring" }
        }
        val deferred = CompletableDeferred<FileResult>()
        currentTransfers[entry] = deferred
        deferred
    }

    /**
     * Scans the entries in turn and returns the first whose pathHash matches, or null if none
     * does.
     */
    suspend fun getFileEntry(pathHash: UInt): FileEntry? = mutex.withLock {
        currentTransfers.entries.find { it.key.pathHash == pathHash }?.key
    }

    suspend fun remove(map: Map<WatchFile, CompletableDeferred<FileResult>>, result: FileResult): Map<WatchFile, FileResult> {
        return map.mapValues {
            remove(it.key, result)
        }.toMap()
    }

    /**
     * Returns result even when entry was absent, in which case nothing gets completed.
     */
    suspend fun remove(entry: FileEntry, result: FileResult) = mutex.withLock {
        currentTransfers.remove(entry)?.complete(result)
    }.let {
        result
    }
}
