package com.ixlanor.watch.fitness.sleep

/**
 * Invalid: no sleep in the window. InProgress: still asleep at the end of a window that has not
 * closed yet. Completed: woke up, or the window is over.
 */
enum class SleepSessionState {
    Invalid,
    InProgress,
    Completed,
}
