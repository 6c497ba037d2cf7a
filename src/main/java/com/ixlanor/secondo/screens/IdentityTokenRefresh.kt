package com.ixlanor.secondo.screens

import com.ixlanor.logger.warn
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.utils.AmplifyApi
import kotlinx.coroutines.CoroutineScope

/**
 * Fetches the identity ID and refreshes the push token with it.
 */
internal suspend fun CoroutineScope.refreshIdentityToken() {
    // A failure is only logged, so the push token stays unrefreshed until the next call.
    AmplifyApi.getIdentityId()
        .onFailure { e -> warn { "Identity ID not available: ${e.message}" } }
        .onSuccess { identityId ->
            ProviderFactory.getKronabyFirebaseInstanceIdService().refreshTokenIfNeeded(identityId)
        }
}
