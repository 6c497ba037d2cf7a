package com.ixlanor.watch.device.files

/**
 * How the delete of a file on the watch ended, as [status].
 */
public class DeleteFileResult(public val status: Status) {
    /** [Deleted]: the watch took the delete command; [NotConnected]: there was no watch to send it to. */
    public enum class Status {
        Deleted,
        NotConnected,
    }
}

/** True when the watch took the delete. */
public fun DeleteFileResult.getDeleteSuccess(): Boolean = status == DeleteFileResult.Status.Deleted
