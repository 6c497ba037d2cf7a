package com.ixlanor.commoncloud.data.rest

/**
 * A point in time as whole seconds since the Unix epoch.
 */
typealias TimeEpoch = Long
