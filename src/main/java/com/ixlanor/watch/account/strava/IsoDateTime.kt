package com.ixlanor.watch.account.strava

import kotlinx.datetime.Instant

/**
 * The instant in UTC to the whole second, as TCX writes times: 2024-05-01T10:00:00Z.
 */
internal fun Instant.asIsoDateTime(): String = Instant.fromEpochSeconds(epochSeconds).toString()
