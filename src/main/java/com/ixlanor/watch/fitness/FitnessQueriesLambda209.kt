/*
 * Dispatches one argument across three targets by id: an affected-tables emitter, JSON builder
 * configuration for CustomerSupportApi, or HourlyWeather mapping in TemperatureModel.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.commoncloud.customersupport.CustomerSupportApi
import com.ixlanor.commoncloud.data.rest.HourlyWeather
import com.ixlanor.secondo.behaviour.environmental.temperature.TemperatureModel

import kotlinx.serialization.json.JsonBuilder

// Shared lambda: `classId$internal` selects which target is invoked.
class FitnessQueriesLambda209(
    @JvmField val `classId$internal`: Int,
) : Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p0: Any?): Any? = when (`classId$internal`) {
        0 -> FitnessQueries.emitAffectedTables209(p0 as Function1<String, Unit>)
        // Id 1 configures a JsonBuilder. Ids 2 and above, and negative ids, all reach the
        // HourlyWeather mapper.
        1 -> CustomerSupportApi.configureJson(p0 as JsonBuilder)
        else -> TemperatureModel.mapHourlyWeather(p0 as HourlyWeather)
    }
}
