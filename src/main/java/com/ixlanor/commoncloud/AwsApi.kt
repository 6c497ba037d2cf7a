/*
 * Sends the app's cloud calls over one shared Ktor client: REST calls, named Lambda function
 * invocations, and S3 uploads and downloads. Each public method picks an endpoint and hands a
 * serializable params object to postJson, postLambda or get. Those helpers report an analytics
 * event through onCloudEvent, pass the endpoint info to setEndpoint, log the reply and return the
 * response for decoding with body(). The client is built once with JSON negotiation, a 30-second
 * timeout, curl-style and standard logging, and AwsSigningPlugin fed by the credential and date
 * suppliers. When CloudEndpoint supplies an authority or base URL, it replaces the built-in host
 * for the REST, Lambda and S3 endpoints alike.
 */
package com.ixlanor.commoncloud

import com.ixlanor.commoncloud.data.ClientContext
import com.ixlanor.commoncloud.data.lambda.AppStatusParams
import com.ixlanor.commoncloud.data.lambda.AppStatusResponse
import com.ixlanor.commoncloud.data.lambda.FeedbackParams
import com.ixlanor.commoncloud.data.lambda.IftttSendTriggerPressParams
import com.ixlanor.commoncloud.data.lambda.IftttSendTriggerPressResponse
import com.ixlanor.commoncloud.data.lambda.IftttSetupParams
import com.ixlanor.commoncloud.data.lambda.IftttSetupResponse
import com.ixlanor.commoncloud.data.lambda.ProductInfoParams
import com.ixlanor.commoncloud.data.lambda.ProductInfoResponse
import com.ixlanor.commoncloud.data.lambda.RemoteDebugParams
import com.ixlanor.commoncloud.data.lambda.RemoteDebugResponse
import com.ixlanor.commoncloud.data.lambda.TokenStorageParams
import com.ixlanor.commoncloud.data.lambda.TokenStorageResponse
import com.ixlanor.commoncloud.data.lambda.WhoAmIParams
import com.ixlanor.commoncloud.data.lambda.WhoAmIResponse
import com.ixlanor.commoncloud.data.rest.AppEndOfLifeStatusParams
import com.ixlanor.commoncloud.data.rest.AppEndOfLifeStatusResponse
import com.ixlanor.commoncloud.data.rest.CurrentTemperatureResponse
import com.ixlanor.commoncloud.data.rest.PrivacyPolicyStatusResponse
import com.ixlanor.commoncloud.data.rest.WeatherForecastResponse
import com.ixlanor.commoncloud.data.rest.WeatherParams
import com.ixlanor.logger.debug
import com.ixlanor.logger.err
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.HttpRequestPipeline
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.put
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.readRawBytes
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.serialization.kotlinx.json.json
import io.ktor.util.StringValues
import io.ktor.util.pipeline.PipelineContext
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * getAuthCredentials is used both by the signing plugin and directly by uploadFileToS3.
 * isOnSandbox picks the REST host and gates non-production API targets. isDebug raises the HTTP
 * log level to ALL.
 */
@Suppress("UNUSED")
public class AwsApi(
    public val awsConfig: AwsConfig,
    public val engine: HttpClientEngine,
    private val clientContext: ClientContext,
    private val getAuthCredentials: suspend () -> AuthCredentials?,
    internal val getIso8601Date: () -> String,
    private val onCloudEvent: (event: CloudAnalyticsEvent) -> Unit,
    private val isOnSandbox: Boolean,
    internal val isDebug: Boolean,
) {

    /**
     * version becomes the first path segment of every RestEndpoint URL; Production's "v1" equals
     * API_VERSION below.
     */
    public enum class ApiTarget(public val version: String) {
        Production("v1"),
        Dev("DEV")
    }

    /**
     * Declared inner because it reads isOnSandbox and awsConfig of the enclosing AwsApi; each REST
     * call builds a fresh instance.
     */
    public inner class RestEndpoint(
        public val path: String,
        public val api: ApiTarget = ApiTarget.Production,
    ) {
        private val service = "execute-api"
        private val sandboxHostName = "api.sandbox-service.example"
        private val liveHostName = "api.live-service.example"
        /**
         * Resolved once when the endpoint is built: a CloudEndpoint authority wins, otherwise
         * isOnSandbox chooses between the two fixed hosts.
         */
        private val host = CloudEndpoint.authority ?: if (isOnSandbox) sandboxHostName else liveHostName

        public val endpoint: EndpointInfo = EndpointInfo(host, awsConfig.region, service)
        public val url: String get() {
            val url = "${CloudEndpoint.baseUrl ?: "https://$host"}/${api.version}/$path"
            if (api != ApiTarget.Production) {
                err { "Targeting Api version ${api.name} ('${api.version}'), DO NOT commit to production code. ($url)" }
            }
            check(isOnSandbox || api == ApiTarget.Production) {
                "Targeting Api version ${api.name} ('${api.version}') is not allowed in Production environment, " +
                    "if you need it for some special test, enable manually."
            }
            return url
        }
    }

    /**
     * One instance serves every Lambda call of an AwsApi. Host and EndpointInfo depend only on the
     * region, and the function name is supplied per call through getUrl.
     */
    public class LambdaEndpoint(
        region: String
    ) {
        private val lambdaService = "lambda"
        private val lambdaHost = CloudEndpoint.authority ?: "lambda.$region.amazonaws.com"

        /**
         * The function name is spliced into the path, e.g. Whoami ends in
         * /functions/Whoami/invocations. The Qualifier is added separately as a query parameter by
         * postLambda.
         */
        public fun getUrl(function: String): String =
            "${CloudEndpoint.baseUrl ?: "https://$lambdaHost"}/2015-03-31/functions/$function/invocations"
        public val endpoint: EndpointInfo = EndpointInfo(lambdaHost, region, lambdaService)
    }

    /**
     * Builds a bucket-in-host URL of the form bucket.s3.region.amazonaws.com/path, or base/bucket/path
     * when CloudEndpoint names a base URL.
     */
    public class S3EndPoint(
        bucketName: String,
        region: String,
        path: String
    ) {
        private val s3Service = "s3"
        private val host = CloudEndpoint.authority ?: "$bucketName.s3.$region.amazonaws.com"

        public val endpoint: EndpointInfo = EndpointInfo(host, region, s3Service)
        /**
         * Computed once at construction, unlike RestEndpoint.url. With a base URL the bucket moves
         * into the path, while the signing host stays the authority or the bucket host.
         */
        public val url: String = CloudEndpoint.baseUrl?.let { "$it/$bucketName/$path" } ?: "https://$host/$path"
    }

    /**
     * Files larger than 5 * 1024 * 1024 = 5,242,880 bytes go to multipartUploadFileToS3 with this
     * part size. A file of exactly 5,242,880 bytes still goes as one PUT, since the test is
     * strictly greater.
     */
    private val uploadInPartsSize = 5 * 1024 * 1024

    private val tag = "AwsApi"

    /**
     * Built once per AwsApi and shared by every call, including the S3 transfers that bypass the
     * helper methods.
     */
    internal val client: HttpClient = HttpClient(engine) {
        install(ContentNegotiation) {
            json(defaultJsonConfig())
        }
        install(HttpTimeout) {
            // 30 seconds, i.e. 30,000 ms, for the whole request.
            requestTimeoutMillis = 30.toDuration(DurationUnit.SECONDS).inWholeMilliseconds
        }
        // Logs each outgoing request as a curl command before it is sent
        install("CurlLogger") {
            // Logs only the method and URL from the Before phase of the request pipeline; headers
            // and body are not shown here.
            requestPipeline.intercept(HttpRequestPipeline.Before) {
                this@AwsApi.debug(tag) { "curl -X ${context.method.value} '${context.url.buildString()}'" }
            }
        }

        install(Logging) {
            level = if (isDebug) LogLevel.ALL else LogLevel.INFO
        }

        // Receives the supplier functions themselves, not their current values.
        install(AwsSigningPlugin) {
            credentials = getAuthCredentials
            iso8601Date = getIso8601Date
        }
    }
    private val lambdaEndpoint = LambdaEndpoint(awsConfig.region)

    /**
     * ignoreUnknownKeys lets responses with extra fields still decode. isLenient accepts loosely
     * formatted JSON. encodeDefaults sends preset fields such as the Lambda actions.
     */
    private fun defaultJsonConfig(): Json = Json { ignoreUnknownKeys = true; isLenient = true; encodeDefaults = true }

    /**
     * reified T lets setBodyAsJson resolve T's serializer at the call site. The URL is read before
     * the try, so a blocked Dev target throws without sending either analytics event. Exceptions
     * during the request send restError and are rethrown, while an error status returns as an
     * ordinary response.
     */
    private suspend inline fun <reified T: Any> postJson(endpoint: RestEndpoint, data: T): HttpResponse {
        val url = endpoint.url
        onCloudEvent(CloudAnalyticsEvent.restCall(endpoint.path))
        try {

            val response = client.request(url) {
                contentType(ContentType.Application.Json)
                setBodyAsJson(data)

                setEndpoint(endpoint.endpoint)
                method = HttpMethod.Post
            }

            // Read only for the debug line; callers decode the same response again with body().
            val body = response.bodyAsText()
            endpoint.debug(tag) { "$url -> $body [${response.status}]" }

            return response
        } catch (e: Exception) {
            onCloudEvent(CloudAnalyticsEvent.restError(endpoint.path, e))
            throw e
        }
    }

    /**
     * Same flow as postJson, but for a named Lambda function. The request also carries the
     * Qualifier query parameter from awsConfig.lambdaType and the client context. The outgoing
     * params object is logged as well as the reply.
     */
    private suspend inline fun <reified T: Any> postLambda(endpoint: String, data: T): HttpResponse {
        debug(tag) { "Aws$endpoint <- $data" }
        onCloudEvent(CloudAnalyticsEvent.lambdaCall(endpoint))
        try {
            val lambdaFunction = lambdaEndpoint.getUrl(endpoint)
            val response = client.request(lambdaFunction) {
                method = HttpMethod.Post
                contentType(ContentType.Application.Json)
                parameter("Qualifier", awsConfig.lambdaType)
                setBodyAsJson(data)

                setEndpoint(lambdaEndpoint.endpoint)
                setClientContext(clientContext)
            }

            val body = response.bodyAsText()
            debug(tag) { "Aws$endpoint -> $body [${response.status}]" }
            return response
        } catch (e: Exception) {
            onCloudEvent(CloudAnalyticsEvent.lambdaError(endpoint, e))
            throw e
        }
    }

    /**
     * When queryParams is given, each pair from toQueryParameters is appended to the URL's query;
     * when null, the URL is left as built. No body is sent.
     */
    private suspend fun get(endpoint: RestEndpoint, queryParams: QueryParameterConvertible? = null): HttpResponse {
        val url = endpoint.url
        onCloudEvent(CloudAnalyticsEvent.restCall(endpoint.path))
        try {
            val response = client.request(url) {
                method = HttpMethod.Get
                this.url { queryParams?.let { parameters.appendAll(it.toStringValues()) } }

                setEndpoint(endpoint.endpoint)
            }
            val body = response.bodyAsText()
            endpoint.debug(tag) { "$url -> $body [${response.status}]" }
            return response
        } catch (e: Exception) {
            onCloudEvent(CloudAnalyticsEvent.restError(endpoint.path, e))
            throw e
        }
    }

    /**
     * Encodes with a new Json from defaultJsonConfig on every call and sets the resulting String
     * as the body. The Content-Type is set separately by each caller before this runs.
     */
    private inline fun <reified T> HttpRequestBuilder.setBodyAsJson(data: T) {
        val bodyData = defaultJsonConfig().encodeToString(data)
        setBody(bodyData)
    }

    /**
     * The REST wrappers each build a fresh RestEndpoint on the Production target and decode the
     * reply into their declared type with body().
     */
    public suspend fun appEndOfLifeStatus(params: AppEndOfLifeStatusParams): AppEndOfLifeStatusResponse {
        return postJson(RestEndpoint("app-status/end-of-life"), params).body()
    }

    public suspend fun privacyPolicyStatus(): PrivacyPolicyStatusResponse {
        return get(RestEndpoint("app-status/privacy-policy")).body()
    }

    /**
     * Both weather calls use GET and turn WeatherParams into query parameters rather than a body.
     */
    public suspend fun currentWeather(params: WeatherParams): CurrentTemperatureResponse {
        return get(RestEndpoint("weather/current"), params).body()
    }

    public suspend fun weatherForecast(params: WeatherParams): WeatherForecastResponse {
        return get(RestEndpoint("weather/forecast"), params).body()
    }

    /**
     * In the Lambda wrappers, the string is the function name placed in the invocation URL.
     */
    public suspend fun whoAmI(params: WhoAmIParams): WhoAmIResponse {
        return postLambda("Whoami", params).body()
    }

    public suspend fun appStatus(params: AppStatusParams): AppStatusResponse {
        return postLambda("AppStatus", params).body()
    }

    public suspend fun productInfo(params: ProductInfoParams): ProductInfoResponse {
        return postLambda("ProductInfo", params).body()
    }

    public suspend fun remoteDebug(params: RemoteDebugParams): RemoteDebugResponse {
        return postLambda("RemoteDebug", params).body()
    }

    public suspend fun tokenStorage(params: TokenStorageParams): TokenStorageResponse {
        return postLambda("TokenStorage", params).body()
    }

    /**
     * Setup and trigger press both invoke the same Ifttt function, and only the params object
     * differs. Setup always sends a default-constructed IftttSetupParams.
     */
    public suspend fun iftttSetup(): IftttSetupResponse {
        val params = IftttSetupParams()
        return postLambda("Ifttt", params).body()
    }

    public suspend fun iftttSendTriggerPress(params: IftttSendTriggerPressParams): IftttSendTriggerPressResponse {
        return postLambda("Ifttt", params).body()
    }

    /**
     * Only the status is checked and any body is ignored. An error status yields false, but
     * failures during the call still throw.
     */
    public suspend fun feedback(params: FeedbackParams): Boolean {
        return postLambda("Feedback", params).status.isSuccess()
    }

    /**
     * writeContent(offset, length) supplies the bytes for one range. Credentials are read first,
     * so a null result throws IllegalArgumentException before any request on both paths. Returns
     * the response paired with the object URL.
     */
    public suspend fun uploadFileToS3(bucketName: String, path: String, size: Long, writeContent: (offset: Long, length: Int) -> ByteArray?): Pair<HttpResponse, String> {
        val s3Endpoint = S3EndPoint(bucketName, awsConfig.region, path)
        val credentials = getAuthCredentials() ?: throw IllegalArgumentException("Missing auth credentials")

        if (size > uploadInPartsSize) {
            return multipartUploadFileToS3(credentials, s3Endpoint, size, writeContent, uploadInPartsSize)
        }

        debug(tag) { "uploadFileToS3 -> ${s3Endpoint.url}" }
        val response = client.put(s3Endpoint.url) {
            contentType(ContentType.Application.Zip)
            // size is at most 5,242,880 here, so toInt cannot overflow. The whole file is
            // requested in one range from offset 0.
            setBody(writeContent(0, size.toInt()))
            setClientContext(clientContext)
            setEndpoint(s3Endpoint.endpoint)
            includeContentSha256(true)
        }

        debug(tag) { "uploadFileToS3 <- ${s3Endpoint.url} [${response.status}]" }
        return response to s3Endpoint.url
    }

    /**
     * Argument order is path then bucketName, the reverse of uploadFileToS3. The whole body is
     * read into memory whatever the status, so callers check response.status before using the
     * bytes.
     */
    public suspend fun downloadFileFromS3(path: String, bucketName: String): Pair<HttpResponse, ByteArray> {
        val s3Endpoint = S3EndPoint(bucketName, awsConfig.region, path)
        debug(tag) { "downloadFileFromS3 -> ${s3Endpoint.url}" }
        val response = client.get(s3Endpoint.url) {
            contentType(ContentType.Application.Zip)
            setEndpoint(s3Endpoint.endpoint)
            setClientContext(clientContext)
            includeContentSha256(true)
        }
        val content = response.readRawBytes()
        debug(tag) { "downloadFileFromS3 <- ${s3Endpoint.url} [${response.status}]" }
        return response to content
    }

    public companion object {
        public const val API_VERSION = "v1"
    }

    /**
     * WeatherParams implements this, since it is passed to get as queryParams.
     */
    public interface QueryParameterConvertible {
        public fun toQueryParameters(): Map<String, String>
    }

    @Suppress("SpreadOperator")
    private fun QueryParameterConvertible.toStringValues(): StringValues {
        return StringValues.build {
            toQueryParameters().forEach { (key, value) -> append(key, value) }
        }
    }
}

// Builds a curl command for the request; credential headers are left out unless includeAuthHeaders is set.
internal fun logCurlCommand(context: PipelineContext<Any, HttpRequestBuilder>, includeAuthHeaders: Boolean): String {
    val method = context.context.method.value
    val url = context.context.url.buildString()
    val headers = context.context.headers.entries()
    val builder = StringBuilder("curl -X $method \"$url\" ")

    headers.forEach { entry ->
        val headerKey = entry.key
        entry.value.forEach { headerValue ->
            val shouldAddHeader = headerKey !in arrayOf("Authorization", "X-Amz-Security-Token") || includeAuthHeaders
            if (shouldAddHeader) {
                builder.append("-H \"$headerKey: $headerValue\" ")
            }
        }
    }

    // Only POST and PUT get a --data flag, built from the body object's string form. Example: a
    // GET with one Accept header yields curl -X GET "<url>" -H "Accept: <value>" once the trailing
    // space is trimmed.
    if (context.context.method == HttpMethod.Post || context.context.method == HttpMethod.Put) {
        builder.append("--data \"${context.context.body}\" ")
    }

    return builder.toString().trim()
}
