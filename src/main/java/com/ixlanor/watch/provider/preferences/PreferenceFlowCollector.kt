/*
 * Decodes each DBPreferences row by turning its base64 value text into bytes, decoding those as
 * msgpack for pref.id, and emitting the resulting int array downstream.
 */
package com.ixlanor.watch.provider.preferences

import com.ixlanor.watch.sync.DBPreferences
import io.ktor.util.decodeBase64Bytes
import kotlinx.coroutines.flow.FlowCollector

class PreferenceFlowCollector<T>(
    private val collector: FlowCollector<IntArray?>,
    private val provider: PreferenceProvider,
    private val pref: Pref,
) : FlowCollector<T?> {
    override suspend fun emit(value: T?) {
        value as DBPreferences?
        val intArray = value?.value_?.decodeBase64Bytes()?.let {
            PreferenceValue.decodeValueFromMsgpack(
                pref.id,
                it,
            ).value
        }
        // If no array was produced, the provider's fallback for this pref id is emitted instead,
        // so every upstream row gives exactly one emission.
        collector.emit(intArray ?: provider.fallbackValue(pref.id))
    }
}
