/*
 * Embeds a Google MapView in Compose and keeps it in step with the screen's lifecycle. The MapView
 * is made once per composition, and an observer added in a DisposableEffect forwards the host's
 * lifecycle events to it. When the map arrives asynchronously, it moves the logo, applies the
 * shared configuration and turns interaction off. It hands the map to onMapLoaded only after the
 * map reports it has finished loading. The update callback goes straight to AndroidView.
 */
package com.ixlanor.secondo.screens.workout.detail

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.ixlanor.secondo.R
import com.ixlanor.secondo.screens.workout.utils.configure
import com.ixlanor.secondo.screens.workout.utils.disableMapInteraction
import com.ixlanor.secondo.screens.workout.utils.moveGoogleMapLogo
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView

@Composable
fun GoogleMapAndroidView(onMapLoaded: (GoogleMap) -> Unit, update: (MapView) -> Unit) {
    val mapView = rememberMapViewWithLifeCycle()
    AndroidView(
        factory = {
            mapView.apply {
                // AndroidView runs the factory once, so this setup runs once per MapView.
                getMapAsync { map ->
                    moveGoogleMapLogo(mapView)
                    map.configure()
                    map.disableMapInteraction()
                    // Waiting for loaded rather than ready lets callers read a camera that has
                    // settled.
                    map.setOnMapLoadedCallback {
                        onMapLoaded(map)
                    }
                }
            }
        },
        update = update,
    )
}

// Forwards the lifecycle events of the hosting owner to the MapView.
@Composable
private fun rememberMapLifecycleObserver(mapView: MapView): LifecycleEventObserver {
    return remember(mapView) {
        LifecycleEventObserver { _, event ->
            when (event) {
                // A fresh Bundle is passed, so no earlier map state is restored.
                Lifecycle.Event.ON_CREATE -> mapView.onCreate(Bundle())
                Lifecycle.Event.ON_START -> mapView.onStart()
                Lifecycle.Event.ON_RESUME -> mapView.onResume()
                Lifecycle.Event.ON_PAUSE -> mapView.onPause()
                Lifecycle.Event.ON_STOP -> mapView.onStop()
                Lifecycle.Event.ON_DESTROY -> mapView.onDestroy()
                else -> throw IllegalStateException()
            }
        }
    }
}

@Composable
private fun rememberMapViewWithLifeCycle(): MapView {
    val context = LocalContext.current
    // With no keys, the same MapView survives recompositions and keeps the context from the first
    // one.
    val mapView = remember {
        MapView(context)
            .apply {
                this.id = R.id.map_view
            }
    }

    val lifecycleObserver = rememberMapLifecycleObserver(mapView)
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // Keyed on the lifecycle, so a new owner gets the observer and the old one loses it. Adding it
    // to a lifecycle that is already started replays the events up to the current state, which
    // brings the MapView up to date.
    DisposableEffect(lifecycle) {
        lifecycle.addObserver(lifecycleObserver)
        onDispose {
            lifecycle.removeObserver(lifecycleObserver)
        }
    }

    return mapView
}
