package com.ixlanor.watch.device.files

import com.ixlanor.watch.device.FileResult
import kotlinx.coroutines.CompletableDeferred

// Waits for the result of a single file of a group write
private suspend fun Map.Entry<WatchFile, CompletableDeferred<FileResult>>.awaitWriteResult(): FileResult = value.await()
