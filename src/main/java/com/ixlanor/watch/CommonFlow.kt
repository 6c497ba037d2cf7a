package com.ixlanor.watch

import kotlinx.coroutines.flow.Flow

/**
 * A Flow handed out of the library: it collects exactly as the flow it wraps.
 */
public class CommonFlow<T>(private val origin: Flow<T>) : Flow<T> by origin

public fun <T> Flow<T>.asCommonFlow(): CommonFlow<T> = CommonFlow(this)
