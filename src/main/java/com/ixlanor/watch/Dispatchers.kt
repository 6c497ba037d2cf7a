package com.ixlanor.watch

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The dispatcher for blocking work: the watch link, files, the network. */
public fun ioDispatcher(): CoroutineDispatcher = Dispatchers.IO

/** The dispatcher of the app's main thread, for state that the UI reads. */
public fun mainDispatcher(): CoroutineDispatcher = Dispatchers.Main
