package com.ixlanor.watch.behaviour.interfaces

import com.ixlanor.watch.CommonFlow

interface IftttBehaviorInterface {
    val isLoading: CommonFlow<Boolean>
    var locationEnabled: Boolean

    /**
     * The URL of IFTTT's setup page comes through the callback, so setup need not return it.
     */
    fun setup(onSetupUrl: (url: String) -> Unit)
}
