package com.ixlanor.watch.behaviour.interfaces

import com.ixlanor.watch.CommonFlow

interface IftttBehaviorInterface {
    val isLoading: CommonFlow<Boolean>
    var locationEnabled: Boolean

    /**
     * The token comes through the callback, so setup need not return it.
     */
    fun setup(onTokenReceived: (token: String) -> Unit)
}
