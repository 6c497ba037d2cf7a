package com.ixlanor.secondo.screens

import com.ixlanor.watch.Watch
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map

// Emits every SKU of the watch, mapped together with the watch it belongs to.
internal suspend fun <T> FlowCollector<T>.emitSkuFlow(watch: Watch, transform: suspend (Watch, String) -> T) {
    // Suspends until skuFlow completes, since emitAll collects it to the end.
    emitAll(watch.skuFlow.map { sku -> transform(watch, sku) })
}
