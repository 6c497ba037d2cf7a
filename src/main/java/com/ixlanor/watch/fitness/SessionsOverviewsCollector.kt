/*
 * Adapts a Session collector to take database session rows, converting each through the provider
 * before forwarding it.
 */
package com.ixlanor.watch.fitness

import kotlinx.coroutines.flow.FlowCollector

internal class SessionsOverviewsCollector<T>(
    private val collector: FlowCollector<Session>,
    private val provider: WatchFitnessProvider,
) : FlowCollector<T> {

    override suspend fun emit(value: T) = collector.emit(provider.toSession(value as DBSession, provider.db))
}
