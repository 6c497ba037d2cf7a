package com.ixlanor.watch

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The dispatcher for blocking work: the watch link, files, the network. */
public fun ioDispatcher(): CoroutineDispatcher = Dispatchers.IO
