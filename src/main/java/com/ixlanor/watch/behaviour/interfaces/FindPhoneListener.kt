/*
 * Callbacks that registered listeners get when find-phone starts and stops.
 */
package com.ixlanor.watch.behaviour.interfaces

interface FindPhoneListener {
    fun onFindPhoneStarted()
    fun onFindPhoneStopped()
}
