/*
 * Declares the cloud backend the watch library depends on: an access token, AWS settings, request
 * parameters, session credentials and a sandbox flag.
 */
package com.ixlanor.watch.device

import com.ixlanor.commoncloud.AuthCredentials
import com.ixlanor.commoncloud.AwsConfig
import com.ixlanor.commoncloud.data.RequestParams
import com.ixlanor.watch.utils.WatchLibException
import com.ixlanor.watch.utils.WatchLibResult

interface CloudBackend {
    /**
     * Token and credential fetches suspend and return a result typed with WatchLibException as its
     * error.
     */
    suspend fun accessToken(): WatchLibResult<String, WatchLibException>
    fun awsConfig(): AwsConfig
    val requestParamsApplication: RequestParams.Application
    val requestParamsMobile: RequestParams.Mobile
    suspend fun sessionCredentials(): WatchLibResult<AuthCredentials, WatchLibException>
    val isSandbox: Boolean
}
