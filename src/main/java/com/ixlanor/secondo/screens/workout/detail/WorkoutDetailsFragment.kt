package com.ixlanor.secondo.screens.workout.detail

/**
 * Keys are matched by their string values, which differ from the constant names.
 */
private const val SESSION_ID_KEY: String = "sessionID"
private const val IN_WORKOUT_HISTORY_KEY: String = "historyID"
