package com.ixlanor.watch.utils

/**
 * Each platform target must supply an actual for this declaration.
 */
internal expect inline fun <R> synchronizedBlock(lock: Any, block: () -> R): R
