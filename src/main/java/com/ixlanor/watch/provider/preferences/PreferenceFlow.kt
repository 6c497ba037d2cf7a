/*
 * Decodes database preference rows for one Pref into nullable int arrays, producing the
 * Flow<IntArray?> that flows such as ColorThemeFlow take as their source.
 */
package com.ixlanor.watch.provider.preferences

import com.ixlanor.watch.sync.DBPreferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PreferenceFlow(
    private val source: Flow<DBPreferences?>,
    private val provider: PreferenceProvider,
    private val pref: Pref,
) : Flow<IntArray?> {
    /**
     * Each collect wraps the caller's collector in a new PreferenceFlowCollector, so decoding runs
     * separately for every collector.
     */
    override suspend fun collect(collector: FlowCollector<IntArray?>) {
        source.collect(
            PreferenceFlowCollector(
                collector,
                provider,
                pref,
            ),
        )
    }
}
