package com.ixlanor.secondo.provider.location

import com.ixlanor.watch.fitness.LocationEntry
import com.ixlanor.watch.location.AndroidLocationProvider

/** The town where this fix was taken; null when the geocoder knows none. */
fun LocationEntry.getCityName(backend: AndroidLocationProvider): String? = backend.getCityName(lat, long)
