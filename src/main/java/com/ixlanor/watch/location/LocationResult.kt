package com.ixlanor.watch.location

/**
 * Sealed, so every subtype lives in this module and a when over results can be exhaustive.
 */
sealed class LocationResult

/** The phone's location service is turned off. */
public data object ErrorServiceDisabled : LocationResult()

/** The app may not read the location. */
public data object ErrorMissingPermission : LocationResult()

/** No location could be had. */
public data object ErrorNoLocation : LocationResult()
