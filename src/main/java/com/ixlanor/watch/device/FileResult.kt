package com.ixlanor.watch.device

/**
 * How a file transfer ended when the phone gave up on it: no answer in time, or an exception on the way.
 */
public enum class FileResult {
    OtherTimeout,
    OtherException,
}
