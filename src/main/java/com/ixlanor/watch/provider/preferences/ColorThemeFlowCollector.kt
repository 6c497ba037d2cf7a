/*
 * Turns each upstream nullable int array into one ColorTheme and passes it on.
 */
package com.ixlanor.watch.provider.preferences

import kotlinx.coroutines.flow.FlowCollector

class ColorThemeFlowCollector<T>(private val collector: FlowCollector<ColorTheme>) : FlowCollector<T?> {
    override suspend fun emit(value: T?) {
        value as IntArray?
        val theme = value?.firstOrNull()?.let { ColorTheme.fromId(it) } ?: ColorTheme.Sku
        collector.emit(theme)
    }
}
