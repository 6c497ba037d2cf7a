/*
 * Pairs a Long duration with a Double distance for one split.
 */
package com.ixlanor.watch.fitness

data class Split(val duration: Long, val distance: Double)
