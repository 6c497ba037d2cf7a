/*
 * Supplies the watch library with what it needs to talk to the cloud backend. It provides Amplify
 * access tokens, Cognito temporary AWS credentials, the AWS region, lambda and crash-bucket
 * settings, and app and device descriptors sent with requests. Each failure to obtain a token or
 * credentials becomes a `WatchLibResult.Failure` carrying `noTokenAvailableException` instead of a
 * thrown exception. Sandbox state comes from the pool id provider and decides which AWS settings
 * are used.
 */
package com.ixlanor.secondo.provider

import android.os.Build
import com.amplifyframework.auth.cognito.AWSCognitoAuthSession
import com.amplifyframework.kotlin.core.Amplify
import com.ixlanor.commoncloud.AuthCredentials
import com.ixlanor.commoncloud.AwsConfig
import com.ixlanor.commoncloud.data.RequestParams
import com.ixlanor.logger.err
import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.secondo.app.RemoteConfigController
import com.ixlanor.secondo.utils.AmplifyApi
import com.ixlanor.secondo.utils.AmplifyApi.toAWSTemporaryCredentials
import com.ixlanor.secondo.utils.getAuthSession
import com.ixlanor.watch.device.CloudBackend
import com.ixlanor.watch.utils.WatchLibException
import com.ixlanor.watch.utils.WatchLibResult

class CloudBackendImpl(
    private val poolIdProvider: PoolIdProvider,
) : CloudBackend {

    private val tag = "CloudBackendImpl"

    /**
     * Any failed or empty token lookup is reported as the same no-token failure.
     */
    override suspend fun accessToken(): WatchLibResult<String, WatchLibException> {
        val token = AmplifyApi.getAccessToken().getOrNull()
        return token?.let { WatchLibResult.Success(it) } ?: WatchLibResult.Failure(WatchLibException.noTokenAvailableException)
    }

    /**
     * The remote-config values are used only when region, lambda type and crash bucket are all set
     * and the app is not on sandbox. In every other case it falls back to fixed sandbox values.
     * For example, on sandbox with lambda type "BETA" the result is region "eu-west-1", lambda
     * type "BETA" and the sandbox crash bucket. With a missing region, the same fallback applies.
     */
    override fun awsConfig(): AwsConfig {
        val isSandbox = ProviderFactory.poolIdProvider.isOnSandbox()
        val configAwsParams = RemoteConfigController.getInstance(KronabyApplication.context).appConfigAwsParams

        val region = configAwsParams.region
        val lambdaType = configAwsParams.lambdaType
        val s3UploadDeviceCrashBucket = configAwsParams.s3UploadDeviceCrashBucket

        return if (region != null && lambdaType != null && s3UploadDeviceCrashBucket != null && !isSandbox) {
            AwsConfig(
                region = region,
                lambdaType = lambdaType,
                crashBucket = s3UploadDeviceCrashBucket,
            )
        } else {
            // The fallback still keeps a configured lambda type and uses "STABLE" only when it is
            // null.
            AwsConfig(
                region = "eu-west-1",
                lambdaType = configAwsParams.lambdaType ?: "STABLE",
                crashBucket = "sandbox-kronaby-device-crash-bucket",
            )
        }
    }

    /**
     * These getters build a new object on every read. The application fields are fixed values,
     * while the mobile fields come from the running device's build properties.
     */
    override val requestParamsApplication: RequestParams.Application
        get() = RequestParams.Application(
            name = "com.jaguar.watch",
            applicationVariant = "release",
            versionCode = "301201106",
            versionName = "12.11.6",
            version = "",
        )

    override val requestParamsMobile: RequestParams.Mobile
        get() = RequestParams.Mobile(
            manufacturer = Build.BRAND,
            model = Build.MODEL,
            platformName = "Android",
            platformVersion = Build.VERSION.RELEASE,
        )

    /**
     * This reads the injected provider at each access, so it follows sandbox changes.
     */
    override val isSandbox: Boolean
        get() = poolIdProvider.isOnSandbox()

    /**
     * A failed fetch is logged with remote reporting and returned as a no-token failure. A session
     * that is not a Cognito session also lands here, because the failed cast throws inside the
     * try.
     */
    override suspend fun sessionCredentials(): WatchLibResult<AuthCredentials, WatchLibException> {
        val cognitoAuthSession = try {
            Amplify.Auth.getAuthSession() as AWSCognitoAuthSession
        } catch (e: Exception) {
            err(tag, throwable = e, sendToRemote = true) { "Error fetching auth session" }
            return WatchLibResult.Failure(WatchLibException.noTokenAvailableException)
        }
        // A session without temporary AWS credentials yields a failure rather than partial
        // credentials.
        val credentials = cognitoAuthSession.toAWSTemporaryCredentials()
        return if (credentials == null) {
            WatchLibResult.Failure(WatchLibException.noTokenAvailableException)
        } else {
            WatchLibResult.Success(
                AuthCredentials(
                    accessKeyId = credentials.accessKeyId,
                    secretAccessKey = credentials.secretAccessKey,
                    sessionToken = credentials.sessionToken,
                ),
            )
        }
    }
}
