package com.ixlanor.watch.fitness.session

import com.ixlanor.watch.fitness.CurrentSessionData
import kotlinx.coroutines.flow.StateFlow

/**
 * The workout the watch is recording, as the phone last heard of it; null when none runs.
 */
public interface SessionProvider {
    public val currentSession: StateFlow<CurrentSessionData?>
}
