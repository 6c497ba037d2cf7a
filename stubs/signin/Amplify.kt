// STAND-IN: not Amplify's Kotlin facade (that library is not served here). Its entry point, as the app
// reaches it: Amplify.Auth is the stand-in sign-in of KotlinAuthFacade.kt, Amplify.Hub its hub.
package com.amplifyframework.kotlin.core

import com.amplifyframework.kotlin.auth.KotlinAuthFacade
import com.amplifyframework.kotlin.hub.KotlinHubFacade

class Amplify {
    companion object {
        val Hub: KotlinHubFacade = KotlinHubFacade()
        val Auth: KotlinAuthFacade = KotlinAuthFacade(Hub)
    }
}
