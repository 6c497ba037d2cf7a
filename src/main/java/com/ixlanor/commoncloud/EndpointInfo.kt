/*
 * Groups host, region and service strings into one value with data-class equality.
 */
package com.ixlanor.commoncloud

data class EndpointInfo(
    val host: String,
    val region: String,
    val service: String,
)
