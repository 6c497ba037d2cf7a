/*
 * Outcome of reading a file: Success carries the WatchFile that was read, while Failure wraps a
 * FileResult instead.
 */
package com.ixlanor.watch.device.files

import com.ixlanor.watch.device.FileResult

internal sealed class ReadFileResult {
    data class Success(val watchFile: WatchFile) : ReadFileResult()
    data class Failure(val fileResult: FileResult) : ReadFileResult()
}
