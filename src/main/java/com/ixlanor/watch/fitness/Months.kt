package com.ixlanor.watch.fitness

/**
 * One entry per calendar month of a period.
 */
data object Months : EntriesAmount()
