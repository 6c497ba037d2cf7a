// STAND-IN: not Amplify's Kotlin hub facade (that library is not served here). The hub of the stand-in
// sign-in (KotlinAuthFacade.kt beside this file): events published on a channel reach the flows that are
// subscribed to it at that moment, as Amplify's hub hands them on.
package com.amplifyframework.kotlin.hub

import com.amplifyframework.hub.HubChannel
import com.amplifyframework.hub.HubEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map

class KotlinHubFacade {
    private val events = MutableSharedFlow<Pair<HubChannel, HubEvent<*>>>(extraBufferCapacity = 64)

    /**
     * The events published on [channel] after the flow is collected.
     */
    fun subscribe(channel: HubChannel): Flow<HubEvent<*>> =
        events.filter { it.first == channel }.map { it.second }

    fun publish(channel: HubChannel, event: HubEvent<*>) {
        events.tryEmit(channel to event)
    }
}
