/*
 * Listens to login-state changes for as long as the application scope lives. After a login it
 * clears the local fitness profile and pushes fitness data to the cloud. Every change, login or
 * logout, ends with a watch manager sync.
 */
package com.ixlanor.secondo.provider

import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.secondo.utils.AmplifyApi
import com.ixlanor.watch.fitness.suspendUntilDone
import kotlinx.coroutines.launch

class CloudAccountProvider {
    init {
        KronabyApplication.scope.launch {
            AmplifyApi.loginStateChanged()
                .collect {
                    if (it) {
                        ProviderFactory.watch.fitness().apply {
                            // Make sure we start fresh.
                            clearLocalProfileData()
                            // The fitness sync only runs, and is awaited, when the forced cloud
                            // push reports true.
                            if (forceSyncFitnessDataToCloud(true)) {
                                syncFitness().suspendUntilDone()
                            }
                        }
                    }
                    // This sits outside the login check, so it runs on logouts too, and only after
                    // any awaited fitness sync above has finished.
                    ProviderFactory.watch.watchManager.sync()
                }
        }
    }
}
