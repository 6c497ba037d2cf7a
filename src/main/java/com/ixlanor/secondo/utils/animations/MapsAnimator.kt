package com.ixlanor.secondo.utils.animations

import android.animation.ValueAnimator
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng

/** Moves the camera from where it is to [target] and zooms to [zoom] over [duration] ms; returned unstarted. */
fun GoogleMap.mapsAnimator(duration: Int, target: LatLng, zoom: Float): ValueAnimator {
    val from = cameraPosition
    return ValueAnimator.ofFloat(0f, 1f).apply {
        setDuration(duration.toLong())
        addUpdateListener {
            val t = it.animatedFraction
            val position = LatLng(
                from.target.latitude + (target.latitude - from.target.latitude) * t,
                from.target.longitude + (target.longitude - from.target.longitude) * t,
            )
            moveCamera(CameraUpdateFactory.newLatLngZoom(position, from.zoom + (zoom - from.zoom) * t))
        }
    }
}
