/*
 * Wraps a mutable property reference so animators can read and write it.
 */
package com.ixlanor.watch.graphs

import kotlin.reflect.KMutableProperty0

data class AnimatableProperty<T>(
    private val p: KMutableProperty0<T>,
) {
    fun get() = p.get()
    fun set(value: T) { p.set(value) }
}
