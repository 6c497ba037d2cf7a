package com.ixlanor.watch.utils

/**
 * Outcome of a library call: Success carries the value, Failure the error, so callers branch on
 * the type instead of catching.
 */
sealed class WatchLibResult<out S, out F> {
    class Success<out S, out F>(data: S) : WatchLibResult<S, F>() {
        val success: S = data
    }

    class Failure<out S, out F>(error: F) : WatchLibResult<S, F>() {
        val failure: F = error
    }

    /**
     * The value on success, null on failure.
     */
    fun getOrNull(): S? = (this as? Success)?.success
}
