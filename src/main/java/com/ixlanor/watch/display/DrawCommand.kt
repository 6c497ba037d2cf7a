/*
 * Sealed set of draw commands, each exposing its parameters as a keyed map.
 */
package com.ixlanor.watch.display

sealed class DrawCommand {

    abstract fun parameters(): Map<Parameter, Any>
}
