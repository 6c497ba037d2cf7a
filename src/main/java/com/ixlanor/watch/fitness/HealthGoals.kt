package com.ixlanor.watch.fitness

/**
 * The daily goals the watch shows progress towards: steps, stand hours and exercise minutes.
 */
public data class HealthGoals(val steps: Int, val stand: Int, val exercise: Int)
