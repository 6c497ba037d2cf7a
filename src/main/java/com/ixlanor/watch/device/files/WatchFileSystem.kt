package com.ixlanor.watch.device.files

import com.ixlanor.watch.device.CommandCenter
import com.ixlanor.watch.device.WatchIO
import kotlinx.coroutines.sync.Mutex

/**
 * The files of one connected watch, written through [io]: one write at a time, and each transfer kept until the
 * watch reports its end.
 */
public class WatchFileSystem(
    internal val io: WatchIO,
    internal val commandCenter: CommandCenter,
) {
    internal val currentTransfers: FileTransfers = FileTransfers()
    internal val writeMutex: Mutex = Mutex()
}
