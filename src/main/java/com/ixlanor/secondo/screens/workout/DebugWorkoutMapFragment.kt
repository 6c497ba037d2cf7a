/*
 * Declares four string constants used as keys, visible only inside this file.
 */
package com.ixlanor.secondo.screens.workout

private const val MARKER_BOUNDS_KEY = "markerBounds"
private const val LAT_LAN_BOUNDS_KEY = "latLanBounds"
private const val POLYLINE_OPTIONS_KEY = "polylineOptions"
private const val LOCATION_OPTIONS_KEY = "locationOptions"
