/*
 * Writes a file group to the watch and collects one result per file. The group is registered in
 * the system's current transfers, written through the IO layer under a shared mutex, and then each
 * file's transfer is awaited in turn. A timeout or any other exception hands the registered
 * transfers back to remove with a failure result, and that map is returned instead.
 */
package com.ixlanor.watch.device.files

import com.ixlanor.logger.verbose
import com.ixlanor.logger.warn
import com.ixlanor.watch.device.FileResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout

private class WriteFileGroupCoroutine(
    private val system: WatchFileSystem,
    private val group: FileGroup,
) {
    suspend operator fun invoke(scope: CoroutineScope): Map<WatchFile, FileResult> {
        scope.verbose("WatchStorage") { "Starting file group write with ${group.files.size} number of files" }

        val currentTransfers = system.currentTransfers
        // Registering before the write means each file already has a pending transfer to await.
        val transfers = currentTransfers.add(group)

        try {
            // The lock covers only the write, so another group can write while this one waits for
            // results.
            system.writeMutex.withLock {
                system.io.writeFileGroup(group)
            }
            scope.verbose("WatchStorage") { "All parts written" }

            // Each file's result is awaited with a 10 second timeout
            return buildMap<WatchFile, FileResult>(transfers.size) {
                for ((file, transfer) in transfers) {
                    // Timeouts run one after another, so three files can wait up to 30 seconds in
                    // all.
                    put(file, withTimeout(10000L) { transfer.await() })
                }
            }
        } catch (e: TimeoutCancellationException) {
            scope.warn("WatchStorage", null, e) { "TimeoutCancellation Exception in write file to directory" }
            return currentTransfers.remove(transfers, FileResult.OtherTimeout)
        } catch (e: Exception) {
            scope.warn("WatchStorage", null, e) { "Exception in write file to directory: ${e.message}" }
            return currentTransfers.remove(transfers, FileResult.OtherException)
        }
    }
}
