/*
 * Coordinates for a weather request, which AwsApi can turn into query parameters.
 */
package com.ixlanor.commoncloud.data.rest

import com.ixlanor.commoncloud.AwsApi
import kotlinx.serialization.Serializable

@Serializable
data class WeatherParams(
    val latitude: Double,
    val longitude: Double,
) : AwsApi.QueryParameterConvertible {
    /**
     * Each Double is formatted with toString under the keys lat and lon, so 51.5 becomes "51.5".
     */
    override fun toQueryParameters(): Map<String, String> = mapOf(
        "lat" to latitude.toString(),
        "lon" to longitude.toString(),
    )
}
