/*
 * Writes a file's bytes to the watch in one or more parts, then waits for the transfer result. The
 * result is registered in currentTransfers before any write, and parts go out under writeMutex. A
 * timeout or exception removes the entry with an error result.
 */
package com.ixlanor.watch.device.files

import com.ixlanor.logger.verbose
import com.ixlanor.logger.warn
import com.ixlanor.watch.device.FileResult
import com.ixlanor.watch.device.calculateMaxBytesOfDataInFilePart
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout

internal suspend fun WatchFileSystem.writeFileContents(file: WatchFile): FileResult = coroutineScope {
    // The deferred is registered before any part is sent, so a result that arrives during the
    // write has a waiting receiver.
    val deferredResult = currentTransfers.add(file)
    try {
        var offsetOfData = 0
        writeMutex.withLock {
            val maxBytesOfDataInPart = commandCenter.calculateMaxBytesOfDataInFilePart(
                file.fullPath,
                file.bytes.size,
                file.modifiedTimestamp,
            )

            // The check is strictly smaller, so a file of exactly the part size goes through
            // windowed as a single window.
            if (file.bytes.size < maxBytesOfDataInPart) {
                io.writeFilePart(file.fullPath, file.bytes, offsetOfData, file.bytes.size, file.modifiedTimestamp)
            } else {
                // With the step equal to the size and partial windows kept, 250 bytes at 100 per
                // part gives parts of 100, 100 and 50.
                file.bytes.toList().windowed(maxBytesOfDataInPart, maxBytesOfDataInPart, true).forEach { partData ->
                    // Skip the remaining parts once the transfer has been finished or cancelled
                    if (deferredResult.isCancelled || deferredResult.isCompleted) return@forEach

                    io.writeFilePart(file.fullPath, partData.toByteArray(), offsetOfData, file.bytes.size, file.modifiedTimestamp)
                    // In that example the offsets sent are 0, 100 and 200.
                    offsetOfData += partData.size
                }
            }
        }

        verbose("WatchStorage") { "All parts written" }
        // Waits up to 10 seconds after the last part; expiry lands in the timeout catch below.
        withTimeout(10000L) {
            deferredResult.await()
        }
    } catch (timeout: TimeoutCancellationException) {
        warn("WatchStorage", throwable = timeout) { "TimeoutCancellation Exception in write file to directory" }
        currentTransfers.remove(file, FileResult.OtherTimeout)
    } catch (ex: Exception) {
        warn("WatchStorage", throwable = ex) { "Exception in write file to directory" }
        currentTransfers.remove(file, FileResult.OtherException)
    }
}
