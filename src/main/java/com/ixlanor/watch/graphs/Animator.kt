/*
 * Contract for animating a float property over time, with start and end callbacks.
 */
package com.ixlanor.watch.graphs

interface Animator {
    fun animate(
        property: AnimatableProperty<Float>,
        from: Float? = null,
        to: Float? = null,
        duration: Long = 300,
        delay: Long = 0,
        onStart: () -> Unit,
        onEnd: () -> Unit,
    )

    fun cancel()
}
