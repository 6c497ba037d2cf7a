package com.ixlanor.secondo.app

import android.content.Context
import com.ixlanor.firebase.config.AppConfigAwsParams
import com.ixlanor.stubs.firebase.StandInRemoteConfig
import kotlinx.serialization.json.Json

/**
 * The app's values from the remote config (here its stand-in, see README "Stand-ins"): the
 * cloud's AWS settings, the Strava client and the customer-support service. Each read gives the remote config's current value.
 */
class RemoteConfigController(private val remoteConfig: StandInRemoteConfig) {

    private val json = Json { ignoreUnknownKeys = true }

    /**
     * With no value set, every field is null.
     */
    val appConfigAwsParams: AppConfigAwsParams
        get() = remoteConfig.getString(KEY_APP_CONFIG_AWS_PARAMS)
            .takeIf { it.isNotBlank() }
            ?.let { json.decodeFromString(AppConfigAwsParams.serializer(), it) }
            ?: AppConfigAwsParams()

    val stravaClientId: String
        get() = remoteConfig.getString(KEY_STRAVA_CLIENT_ID)

    val stravaClientSecret: String
        get() = remoteConfig.getString(KEY_STRAVA_CLIENT_SECRET)

    /** The base URL of the customer-support service that tickets are posted to. */
    fun getCustomerSupportUrl(): String = remoteConfig.getString(KEY_CUSTOMER_SUPPORT_URL)

    /** The app's code at the customer-support service, sent with each ticket. */
    fun getCustomerSupportWebCode(): String = remoteConfig.getString(KEY_CUSTOMER_SUPPORT_WEB_CODE)

    companion object {
        const val KEY_CUSTOMER_SUPPORT_URL = "customer_support_url"
        const val KEY_CUSTOMER_SUPPORT_WEB_CODE = "customer_support_web_code"
        const val KEY_APP_CONFIG_AWS_PARAMS = "app_config_aws_params"
        const val KEY_STRAVA_CLIENT_ID = "strava_client_id"
        const val KEY_STRAVA_CLIENT_SECRET = "strava_client_secret"

        private var instance: RemoteConfigController? = null

        /**
         * The one controller of the app, on the process-wide remote config.
         */
        @Suppress("UNUSED_PARAMETER")
        @Synchronized
        fun getInstance(context: Context): RemoteConfigController = instance
            ?: RemoteConfigController(StandInRemoteConfig.getInstance()).also { instance = it }
    }
}
