/*
 * Declares a callback with one no-argument method that signals a counter change.
 */
package com.ixlanor.secondo.provider.counter

interface CounterChangedListener {
    fun onCounterChanged()
}
