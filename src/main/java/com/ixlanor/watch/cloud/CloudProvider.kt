/*
 * Wraps calls to the AwsApi cloud client so that callers get a WatchLibResult and never a thrown
 * exception. Each method moves onto the IO dispatcher with withContext and makes one AwsApi call.
 * It returns Success with the response, or a field taken from it, and otherwise a Failure built by
 * WatchLibException.getDefaultErrorException. The two S3 transfer methods also check the HTTP
 * status themselves. The class holds no state besides the injected awsApi, but sendFeedback also
 * reads ServiceLocator at call time.
 */
package com.ixlanor.watch.cloud

import com.ixlanor.commoncloud.AwsApi
import com.ixlanor.commoncloud.data.lambda.AppStatusParams
import com.ixlanor.commoncloud.data.lambda.AppStatusResponse
import com.ixlanor.commoncloud.data.lambda.FeedbackParams
import com.ixlanor.commoncloud.data.lambda.IftttSendTriggerPressParams
import com.ixlanor.commoncloud.data.lambda.IftttTrigger
import com.ixlanor.commoncloud.data.lambda.ProductInfoParams
import com.ixlanor.commoncloud.data.lambda.ProductInfoResponse
import com.ixlanor.commoncloud.data.lambda.RemoteDebugParams
import com.ixlanor.commoncloud.data.lambda.TokenStorageParams
import com.ixlanor.commoncloud.data.lambda.WhoAmIParams
import com.ixlanor.commoncloud.data.rest.AppEndOfLifeStatusParams
import com.ixlanor.commoncloud.data.rest.AppEndOfLifeStatusResponse
import com.ixlanor.commoncloud.data.rest.CurrentTemperatureResponse
import com.ixlanor.commoncloud.data.rest.PrivacyPolicyStatusResponse
import com.ixlanor.commoncloud.data.rest.WeatherForecastResponse
import com.ixlanor.commoncloud.data.rest.WeatherParams
import com.ixlanor.info.UserCategory
import com.ixlanor.logger.err
import com.ixlanor.watch.ServiceLocator
import com.ixlanor.watch.ioDispatcher
import com.ixlanor.watch.utils.WatchLibException
import com.ixlanor.watch.utils.WatchLibResult
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpStatusCode
import kotlinx.coroutines.withContext

class CloudProvider(
    private val awsApi: AwsApi,
) {

    /**
     * Destructures the pair returned by downloadFileFromS3 into the HTTP response and the
     * downloaded bytes. Note that s3Url is passed before bucket, which is the reverse of this
     * method's parameter order.
     */
    suspend fun download(bucket: String, s3Url: String): WatchLibResult<ByteArray, WatchLibException> = withContext(ioDispatcher()) {
        try {
            val (response, content) = awsApi.downloadFileFromS3(s3Url, bucket)
            // Only an exact 200 counts as success. For example, a 204 or 206 response falls to the
            // else branch, and the response body text becomes the error message.
            if (response.status == HttpStatusCode.OK) {
                WatchLibResult.Success(content)
            } else {
                WatchLibResult.Failure(WatchLibException.getDefaultErrorException(response.bodyAsText()))
            }
        } catch (e: Exception) {
            // Any exception from the request or the status check ends here, so the caller only
            // sees its message inside a Failure.
            WatchLibResult.Failure(WatchLibException.getDefaultErrorException(e.message))
        }
    }

    /**
     * Same pattern as the other plain wrappers: the whole AwsApi response object is returned
     * unchanged on success.
     */
    suspend fun getAppEndOfLifeStatus(appEndOfLifeStatusParams: AppEndOfLifeStatusParams): WatchLibResult<AppEndOfLifeStatusResponse, WatchLibException> = withContext(ioDispatcher()) {
        try {
            WatchLibResult.Success(awsApi.appEndOfLifeStatus(appEndOfLifeStatusParams))
        } catch (e: Exception) {
            WatchLibResult.Failure(WatchLibException.getDefaultErrorException(e.message))
        }
    }

    suspend fun getAppStatus(appStatusParams: AppStatusParams): WatchLibResult<AppStatusResponse, WatchLibException> = withContext(ioDispatcher()) {
        try {
            WatchLibResult.Success(awsApi.appStatus(appStatusParams))
        } catch (e: Exception) {
            WatchLibResult.Failure(WatchLibException.getDefaultErrorException(e.message))
        }
    }

    suspend fun getCurrentTemperature(weatherParams: WeatherParams): WatchLibResult<CurrentTemperatureResponse, WatchLibException> = withContext(ioDispatcher()) {
        try {
            WatchLibResult.Success(awsApi.currentWeather(weatherParams))
        } catch (e: Exception) {
            WatchLibResult.Failure(WatchLibException.getDefaultErrorException(e.message))
        }
    }

    suspend fun getPrivacyPolicy(): WatchLibResult<PrivacyPolicyStatusResponse, WatchLibException> = withContext(ioDispatcher()) {
        try {
            WatchLibResult.Success(awsApi.privacyPolicyStatus())
        } catch (e: Exception) {
            WatchLibResult.Failure(WatchLibException.getDefaultErrorException(e.message))
        }
    }

    /**
     * The params object is built inside the try, so a failure while building it also becomes a
     * Failure. Its constructor arguments are positional, so their order must match
     * ProductInfoParams.
     */
    suspend fun getProductInfo(serialNumber: String, coreUnit: String, bucket: String, platform: String): WatchLibResult<ProductInfoResponse, WatchLibException> = withContext(ioDispatcher()) {
        try {
            val params = ProductInfoParams(serialNumber, coreUnit, bucket, platform)
            WatchLibResult.Success(awsApi.productInfo(params))
        } catch (e: Exception) {
            WatchLibResult.Failure(WatchLibException.getDefaultErrorException(e.message))
        }
    }

    /**
     * Success carries the force_crash flag from the server's response, not the forceCrashed value
     * that was sent. The forceCrashed argument defaults to false.
     */
    suspend fun getRemoteDebug(serialNumber: String, forceCrashed: Boolean = false): WatchLibResult<Boolean, WatchLibException> = withContext(ioDispatcher()) {
        try {
            val params = RemoteDebugParams(serialNumber, forceCrashed)
            val response = awsApi.remoteDebug(params)
            WatchLibResult.Success(response.force_crash)
        } catch (e: Exception) {
            WatchLibResult.Failure(WatchLibException.getDefaultErrorException(e.message))
        }
    }

    suspend fun getWeatherForecast(weatherParams: WeatherParams): WatchLibResult<WeatherForecastResponse, WatchLibException> = withContext(ioDispatcher()) {
        try {
            WatchLibResult.Success(awsApi.weatherForecast(weatherParams))
        } catch (e: Exception) {
            WatchLibResult.Failure(WatchLibException.getDefaultErrorException(e.message))
        }
    }

    suspend fun getWhoAmI(serialNumber: String): WatchLibResult<UserCategory, WatchLibException> = withContext(ioDispatcher()) {
        try {
            val params = WhoAmIParams(serialNumber)
            val response = awsApi.whoAmI(params)
            // fromIdentifier gives null when no UserCategory matches the server's type string.
            // That case is turned into a Failure whose message names the unmatched type.
            val userCategory = UserCategory.fromIdentifier(response.type)
            if (userCategory == null) {
                // return@withContext leaves the lambda with this Failure as its value. It is
                // returned directly and not thrown, so the catch below does not handle it.
                return@withContext WatchLibResult.Failure(WatchLibException.getDefaultErrorException("No UserCategory matching ${response.type}"))
            }
            return@withContext WatchLibResult.Success(userCategory)
        } catch (e: Exception) {
            WatchLibResult.Failure(WatchLibException.getDefaultErrorException(e.message))
        }
    }

    suspend fun sendFeedback(serialNumber: String, feature: String, rating: Int, comment: String): WatchLibResult<Boolean, WatchLibException> = withContext(ioDispatcher()) {
        try {
            // Feedback is built from positional arguments. App version, brand and platform come
            // from ServiceLocator at call time, and the rating is sent as its decimal string, so a
            // rating of 4 is sent as "4". If the ServiceLocator lookups throw, the exception is
            // caught below.
            val feedback = FeedbackParams.Feedback(
                serialNumber,
                ServiceLocator.platformBackend.appVersion,
                ServiceLocator.stringsBackend.brand(),
                feature,
                rating.toString(),
                comment,
                ServiceLocator.platformBackend.clientContext.env.platform,
            )
            val params = FeedbackParams(feedback)
            WatchLibResult.Success(awsApi.feedback(params))
        } catch (e: Exception) {
            WatchLibResult.Failure(WatchLibException.getDefaultErrorException(e.message))
        }
    }

    /**
     * latitude and longitude may be null and are passed on as they are. The named arguments keep
     * them in the right slots even though the parameter order differs.
     */
    suspend fun sendIftttTriggerPress(trigger: IftttTrigger, latitude: Double?, longitude: Double?): WatchLibResult<Boolean, WatchLibException> = withContext(ioDispatcher()) {
        try {
            val params = IftttSendTriggerPressParams(
                type = trigger.value,
                longitude = longitude,
                latitude = latitude,
            )
            val response = awsApi.iftttSendTriggerPress(params)
            // Success reports whether the server says an applet was triggered. false is still a
            // Success, not a Failure.
            WatchLibResult.Success(response.iftttAppletTriggered)
        } catch (e: Exception) {
            WatchLibResult.Failure(WatchLibException.getDefaultErrorException(e.message))
        }
    }

    suspend fun setupIfttt(): WatchLibResult<String, WatchLibException> = withContext(ioDispatcher()) {
        try {
            val response = awsApi.iftttSetup()
            // Returns only the url field of the setup response.
            WatchLibResult.Success(response.url)
        } catch (e: Exception) {
            WatchLibResult.Failure(WatchLibException.getDefaultErrorException(e.message))
        }
    }

    suspend fun updateToken(token: String): WatchLibResult<Boolean, WatchLibException> = withContext(ioDispatcher()) {
        try {
            val params = TokenStorageParams(token)
            val response = awsApi.tokenStorage(params)
            // Success carries the server's fcmTokenSet flag for the stored token.
            WatchLibResult.Success(response.fcmTokenSet)
        } catch (e: Exception) {
            WatchLibResult.Failure(WatchLibException.getDefaultErrorException(e.message))
        }
    }

    /**
     * Uploads always go to the crashBucket from awsApi.awsConfig, never to a bucket chosen by the
     * caller. The requestData callback is handed straight to uploadFileToS3, which decides when to
     * call it, and the response body text is returned on a 200.
     */
    suspend fun uploadDeviceCrash(s3Url: String, totalSize: Long, requestData: (Long, Int) -> ByteArray): WatchLibResult<String, WatchLibException> = withContext(ioDispatcher()) {
        try {
            val (response, body) = awsApi.uploadFileToS3(awsApi.awsConfig.crashBucket, s3Url, totalSize, requestData)
            if (response.status == HttpStatusCode.OK) {
                WatchLibResult.Success(body)
            } else {
                WatchLibResult.Failure(WatchLibException.getDefaultErrorException(response.bodyAsText()))
            }
        } catch (e: Exception) {
            // This is the only method here that logs the exception before turning it into a
            // Failure. It logs with the tag "AwsApi".
            err("w", "AwsApi", throwable = e)
            WatchLibResult.Failure(WatchLibException.getDefaultErrorException(e.message))
        }
    }
}
