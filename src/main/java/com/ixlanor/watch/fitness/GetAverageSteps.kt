/*
 * Carries one average step count as a nullable Double.
 */
package com.ixlanor.watch.fitness

data class GetAverageSteps(
    val avg_steps: kotlin.Double?,
)
