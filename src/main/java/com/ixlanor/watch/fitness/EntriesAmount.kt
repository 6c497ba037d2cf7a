/*
 * Sealed base type for ways of stating an amount of entries, such as EqualIntervals.
 */
package com.ixlanor.watch.fitness

sealed class EntriesAmount
