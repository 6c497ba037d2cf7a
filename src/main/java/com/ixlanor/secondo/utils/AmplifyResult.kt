package com.ixlanor.secondo.utils

/**
 * The outcome of a call into Amplify: its result, or the exception it failed with.
 */
sealed class AmplifyResult<out T> {
    data class Success<out T>(val result: T) : AmplifyResult<T>()
    data class Failure(val exception: Exception) : AmplifyResult<Nothing>()
}
