package com.ixlanor.secondo.screens.workout.utils

import android.view.View
import android.widget.RelativeLayout
import androidx.compose.ui.graphics.toArgb
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.PolylineOptions
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.watch.AppColorType
import com.ixlanor.watch.fitness.LocationEntry

/** The colour of a workout's route and start: the app's highlight colour. */
val pathColor: Int
    get() = ProviderFactory.themeProvider.appColorManager.getColor(AppColorType.Highlight).toArgb()

/** The map as a workout's route shows on it: a plain map without its own buttons. */
fun GoogleMap.configure() {
    mapType = GoogleMap.MAP_TYPE_NORMAL
    uiSettings.isZoomControlsEnabled = false
    uiSettings.isMapToolbarEnabled = false
    uiSettings.isMyLocationButtonEnabled = false
    uiSettings.isCompassEnabled = false
}

fun GoogleMap.disableMapInteraction() {
    uiSettings.setAllGesturesEnabled(false)
}

fun GoogleMap.enableMapInteraction() {
    uiSettings.setAllGesturesEnabled(true)
}

/** Moves the map's logo to its top, clear of the workout's overview over the map's lower part. */
fun moveGoogleMapLogo(mapView: MapView) {
    val logo = mapView.findViewWithTag<View>("GoogleWatermark") ?: return
    val params = logo.layoutParams as? RelativeLayout.LayoutParams ?: return
    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0)
    params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE)
    logo.layoutParams = params
}

/** Shows the whole [area] of the route, or around [currentLocation] when there is no area. */
fun GoogleMap.repositionCamera(animated: Boolean, currentLocation: LatLng?, area: LatLngBounds?) {
    val update = when {
        area != null -> CameraUpdateFactory.newLatLngBounds(area, ROUTE_PADDING)
        currentLocation != null -> CameraUpdateFactory.newLatLngZoom(currentLocation, LOCATION_ZOOM)
        else -> return
    }
    if (animated) animateCamera(update) else moveCamera(update)
}

/** Marks [position], the route's start, with a dot in [color]. */
fun GoogleMap.addLocation(position: LatLng?, color: Int) {
    position ?: return
    addCircle(CircleOptions().center(position).radius(START_RADIUS_METERS).fillColor(color).strokeColor(color))
}

/** The route's start; null without a route. */
fun getPoint(route: List<LocationEntry>): LatLng? = route.firstOrNull()?.let { LatLng(it.lat, it.long) }

/** The area that holds the whole route; null without a route. */
fun latLangBounds(route: List<LocationEntry>): LatLngBounds? = route.takeIf { it.isNotEmpty() }?.let { fixes ->
    LatLngBounds.Builder().apply { fixes.forEach { include(LatLng(it.lat, it.long)) } }.build()
}

/** The route as a line in [color]; null without a route. */
fun createPolyline(route: List<LocationEntry>, color: Int): PolylineOptions? = route.takeIf { it.isNotEmpty() }?.let { fixes ->
    PolylineOptions().color(color).width(ROUTE_WIDTH).addAll(fixes.map { LatLng(it.lat, it.long) })
}

private const val ROUTE_PADDING = 120
private const val LOCATION_ZOOM = 15f
private const val START_RADIUS_METERS = 8.0
private const val ROUTE_WIDTH = 10f
