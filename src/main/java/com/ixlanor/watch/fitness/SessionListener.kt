/*
 * Suspending callback that gets a Session and its location entries, grouped into lists.
 */
package com.ixlanor.watch.fitness

interface SessionListener {
    suspend fun onCompletedPreProcess(session: Session, locations: List<List<LocationEntry>>)
}
