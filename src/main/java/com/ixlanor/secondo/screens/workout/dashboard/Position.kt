/*
 * Three mutable floats, workout, metric and bottom, each starting at zero.
 */
package com.ixlanor.secondo.screens.workout.dashboard

data class Position(var workout: Float = 0f, var metric: Float = 0f, var bottom: Float = 0f)
