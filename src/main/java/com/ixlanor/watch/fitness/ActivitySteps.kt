package com.ixlanor.watch.fitness

/**
 * The steps of an activity record: its walk, run and other steps together; a missing value counts
 * as 0.
 */
fun getTotalSteps(entry: ActivityEntry): Int = (entry.walkSteps ?: 0) + (entry.runSteps ?: 0) + (entry.otherSteps ?: 0)
