package com.ixlanor.watch.location

/**
 * Sealed, so every subtype lives in this module and a when over results can be exhaustive.
 */
sealed class LocationResult
