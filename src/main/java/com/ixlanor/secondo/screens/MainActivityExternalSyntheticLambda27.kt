/*
 * A one-argument function that combines the captured value with its argument, choosing the call by
 * classId.
 */
package com.ixlanor.secondo.screens

import androidx.compose.ui.graphics.GraphicsLayerScope
import com.ixlanor.secondo.behaviour.time.worldTimeGraphicsLayer
import com.ixlanor.watch.behaviour.worldtime.WorldTimeSearchViewModel

@Suppress("UNCHECKED_CAST")
public class MainActivityExternalSyntheticLambda27(private val classId: Int, private val captured: Any?) : Function1<Any?, Any?> {
    override fun invoke(obj: Any?): Any? {
        return when (classId) {
            // For 0, captured must be the activity and the argument a String array; any other id
            // treats them as world-time search state and a graphics layer scope.
            0 -> MainActivity.stringsResultCallback(captured as MainActivity, obj as Array<String>)
            else -> worldTimeGraphicsLayer(
                captured as WorldTimeSearchViewModel.State,
                obj as GraphicsLayerScope
            )
        }
    }
}
