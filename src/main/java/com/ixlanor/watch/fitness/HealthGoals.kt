package com.ixlanor.watch.fitness

/**
 * The daily goals the watch shows progress towards: steps, stand hours and exercise minutes.
 */
public data class HealthGoals(val steps: Int, val stand: Int, val exercise: Int) {
    public companion object
}

/**
 * The goals before the wearer sets any: 10,000 steps, 12 stand hours and 30 minutes of exercise.
 */
public fun HealthGoals.Companion.default(): HealthGoals = HealthGoals(steps = 10_000, stand = 12, exercise = 30)
