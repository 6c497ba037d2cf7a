/*
 * Reads the email attribute from getUserInfo and passes its failure through unchanged.
 */
package com.ixlanor.secondo.utils

import com.ixlanor.logger.verbose
import kotlinx.coroutines.coroutineScope

public suspend fun AmplifyApi.getUserEmail(): AmplifyResult<String?> = coroutineScope {
    try {
        // Email is null when the attribute is absent, including when getUserInfo fell back to an
        // empty attribute map.
        when (val result = getUserInfo()) {
            is AmplifyResult.Success -> AmplifyResult.Success(result.result.attributes["email"])
            is AmplifyResult.Failure -> AmplifyResult.Failure(result.exception)
        }
    } catch (ex: Exception) {
        verbose(ex.toString(), "Amplify", null, ex)
        AmplifyResult.Failure(ex)
    }
}
