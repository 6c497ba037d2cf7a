/*
 * An EntriesAmount variant that carries a number of entries as an Int.
 */
package com.ixlanor.watch.fitness

data class EqualIntervals(val amountOfEntries: Int) : EntriesAmount()
