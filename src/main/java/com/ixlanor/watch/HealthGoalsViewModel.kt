/*
 * Wraps a fitness provider: it exposes goals both as a flow and as a one-time read, and sets each
 * kind of goal on the IO dispatcher.
 */
package com.ixlanor.watch

import com.ixlanor.datetime.currentTimeMillis
import com.ixlanor.watch.fitness.FitnessProvider
import kotlinx.coroutines.withContext
import kotlinx.datetime.Instant

open class HealthGoalsViewModel(
    private val fitnessProvider: FitnessProvider,
) {
    /**
     * Queries at the far-future instant, while goals below uses the time at construction.
     */
    val goalsFlow = fitnessProvider.getGoal(Instant.DISTANT_FUTURE.toEpochMilliseconds())

    val goals = fitnessProvider.getGoalOnce(currentTimeMillis())

    suspend fun setWalkGoal(goal: Int) = withContext(ioDispatcher()) {
        fitnessProvider.setGoal(walkGoal = goal)
    }

    suspend fun setExerciseGoal(goal: Int) = withContext(ioDispatcher()) {
        fitnessProvider.setGoal(exerciseGoal = goal)
    }

    suspend fun setStandGoal(goal: Int) = withContext(ioDispatcher()) {
        fitnessProvider.setGoal(standHours = goal)
    }

    companion object {
        /**
         * These lists give 30 step choices, 22 exercise choices and 7 stand choices.
         */
        val steps = (1000..30000 step 1000).toList()
        val exercise = (15..120 step 5).toList()
        val stand = (6..12).toList()
    }
}
