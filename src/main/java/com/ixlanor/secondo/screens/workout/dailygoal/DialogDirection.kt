/*
 * Four directions with no data or behavior; ordinals follow declaration order.
 */
package com.ixlanor.secondo.screens.workout.dailygoal

enum class DialogDirection {
    Below,
    Above,
    Left,
    Right,
}
