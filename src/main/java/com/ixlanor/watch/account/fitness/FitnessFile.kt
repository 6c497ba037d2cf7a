/*
 * Pairs string content with an epoch-millisecond timestamp, from which its UTC date string is
 * derived.
 */
package com.ixlanor.watch.account.fitness

data class FitnessFile(val timestamp: Long, val content: String)
