/*
 * Wraps a flow of database session rows so collectors receive Session values, each converted by
 * SessionsOverviewsCollector as the upstream emits it.
 */
package com.ixlanor.watch.fitness

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SessionsOverviewsFlow(
    private val flow: Flow<DBSession>,
    private val provider: WatchFitnessProvider,
) : Flow<Session> {

    override suspend fun collect(collector: FlowCollector<Session>) { flow.collect(SessionsOverviewsCollector(collector, provider)) }
}
