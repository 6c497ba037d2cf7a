/*
 * Keeps a loaded GoogleMap together with a collapsed and an expanded zoom, and switches between
 * them. configureMapOnStart must run first. It fits the camera, marks the location, draws the
 * route, and records the camera's target and zoom. Until it has run, googleMap is null and
 * toggleMapExpansion does nothing. Each toggle animates back to the recorded target at the chosen
 * zoom and turns interaction and the compass on or off to match.
 */
package com.ixlanor.secondo.screens.workout.detail

import com.ixlanor.secondo.screens.workout.utils.addLocation
import com.ixlanor.secondo.screens.workout.utils.disableMapInteraction
import com.ixlanor.secondo.screens.workout.utils.enableMapInteraction
import com.ixlanor.secondo.screens.workout.utils.pathColor
import com.ixlanor.secondo.screens.workout.utils.repositionCamera
import com.ixlanor.secondo.utils.animations.mapsAnimator
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.PolylineOptions

internal class MapState {
    /**
     * Null until configureMapOnStart finishes. Every later call goes through it.
     */
    private var googleMap: GoogleMap? = null
    private var zoomLevelCollapsed: Float = 0f
    private var zoomLevelExpanded: Float = 0f
    private var cameraPosition: LatLng = LatLng(0.0, 0.0)

    /**
     * A null location or null bounds is passed on as is. A null polyline draws no route.
     */
    fun configureMapOnStart(map: GoogleMap, lng: LatLng?, bounds: LatLngBounds?, polyline: PolylineOptions?) {
        map.repositionCamera(
            animated = false,
            currentLocation = lng,
            area = bounds,
        )
        map.addLocation(
            position = lng,
            color = pathColor,
        )
        // The camera is read only after repositioning, so target and zoom reflect the fitted view.
        // For example, a fitted zoom of 15 gives 16 expanded.
        cameraPosition = map.cameraPosition.target
        zoomLevelExpanded = map.cameraPosition.zoom + 1
        zoomLevelCollapsed = map.cameraPosition.zoom
        polyline?.let { map.addPolyline(it) }
        // Set last, so a toggle can never act on a half-configured map.
        googleMap = map
    }

    /**
     * The flag is the new expanded state. For example, true zooms to the fitted zoom plus one, and
     * false returns to the fitted zoom, both centred on the stored target.
     */
    fun toggleMapExpansion(isInfoVisible: Boolean) {
        if (isInfoVisible) {
            googleMap?.let {
                it.mapsAnimator(
                    300,
                    cameraPosition,
                    zoomLevelExpanded,
                ).start()
                // Interaction and the compass are on only while expanded.
                it.enableMapInteraction()
                it.uiSettings.isCompassEnabled = true
            }
        } else {
            googleMap?.let {
                it.mapsAnimator(
                    300,
                    cameraPosition,
                    zoomLevelCollapsed,
                ).start()
                it.disableMapInteraction()
                it.uiSettings.isCompassEnabled = false
            }
        }
    }
}
