/*
 * Holds an API call's outcome, which is either a typed result or a caught exception.
 */
package com.ixlanor.watch.account.fitness

sealed class FitnessApiResult<out T> {
    data class Success<T>(val result: T): FitnessApiResult<T>()
    data class Failure<T>(val exception: Exception): FitnessApiResult<T>()
}
