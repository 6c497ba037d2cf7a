package com.ixlanor.watch.fitness

/**
 * The workout the watch is recording now: [identifier] is its session id, the second it started
 * (watch time); null when no workout runs.
 */
data class CurrentSessionData(val identifier: Int?)
