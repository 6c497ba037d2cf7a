package com.ixlanor.watch.utils

/**
 * Runs [block] holding the monitor of [lock].
 */
internal inline fun <R> synchronizedBlock(lock: Any, block: () -> R): R = synchronized(lock, block)
