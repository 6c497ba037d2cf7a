package com.ixlanor.watch.fitness

import app.cash.sqldelight.Query

/**
 * The profile in force at [timestamp] (epoch milliseconds); no row before the first one was set.
 */
fun FitnessQueries.getProfile(timestamp: Long): Query<DBProfile> = getProfileAt(timestamp)
