/*
 * Adapts a flow of nullable int arrays into a flow of ColorTheme values by wrapping each
 * downstream collector.
 */
package com.ixlanor.watch.provider.preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ColorThemeFlow(private val source: Flow<IntArray?>) : Flow<ColorTheme> {
    override suspend fun collect(collector: FlowCollector<ColorTheme>) = source.collect(ColorThemeFlowCollector(collector))
}
