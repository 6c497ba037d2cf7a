package com.ixlanor.watch.provider.usercommunication

import com.ixlanor.commoncloud.AuthCredentials
import com.ixlanor.commoncloud.AwsApi
import com.ixlanor.commoncloud.CloudEndpoint
import com.ixlanor.commoncloud.EndpointInfo
import com.ixlanor.commoncloud.signed
import com.ixlanor.logger.debug
import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.time.Duration.Companion.seconds
import kotlinx.serialization.json.Json

/**
 * The user-message REST API: the messages for the signed-in user, one message, and its
 * acknowledgement. Each request is SigV4-signed with the session credentials the caller passes.
 * Every call returns a failed Result on a non-2xx status or a thrown exception.
 */
class UserMessageHttpClient(sandbox: Boolean) {
    private val tag = "UserMessageHttpClient"

    private val host = CloudEndpoint.authority ?: if (sandbox) "api.sandbox-service.example" else "api.live-service.example"
    private val baseUrl = "${CloudEndpoint.baseUrl ?: "https://$host"}/${AwsApi.API_VERSION}/"
    private val endpoint = EndpointInfo(host, REGION, "execute-api")
    private val json = Json { UserCommunicationApi.configureJson(this) }

    private val client = HttpClient {
        install(HttpTimeout) { requestTimeoutMillis = 30.seconds.inWholeMilliseconds }
    }

    suspend fun getMessages(credentials: AuthCredentials): Result<ResponseUserMessages> =
        send(HttpMethod.Get, "user-messages", null, credentials).map { json.decodeFromString<ResponseUserMessages>(it) }

    /**
     * messageUrl is the path a listed message names, relative to the API's base URL.
     */
    suspend fun getMessage(messageUrl: String, credentials: AuthCredentials): Result<ResponseUserMessage> =
        send(HttpMethod.Get, messageUrl.trimStart('/'), null, credentials).map { json.decodeFromString<ResponseUserMessage>(it) }

    suspend fun acknowledgeMessage(
        messageId: String,
        type: UserCommunicationApi.AcknowledgementType,
        credentials: AuthCredentials,
    ): Result<Unit> {
        val body = json.encodeToString(AcknowledgementData.serializer(), AcknowledgementData(messageId, type.rawValue))
        return send(HttpMethod.Post, "user-messages/$messageId/acknowledge", body, credentials).map { }
    }

    private suspend fun send(method: HttpMethod, path: String, body: String?, credentials: AuthCredentials): Result<String> = try {
        val response = client.request(baseUrl + path) {
            this.method = method
            body?.let {
                contentType(ContentType.Application.Json)
                setBody(it)
            }
            signed(credentials, endpoint, iso8601Date(), null, false)
        }
        val text = response.bodyAsText()
        debug(tag) { "${method.value} $path -> [${response.status}] $text" }
        if (response.status.isSuccess()) Result.success(text) else Result.failure(IOException("${response.status}: $text"))
    } catch (e: Exception) {
        Result.failure(e)
    }

    /**
     * The signing date of a request, for example 20240313T230000Z.
     */
    private fun iso8601Date(): String = SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US)
        .apply { timeZone = TimeZone.getTimeZone("UTC") }
        .format(Date())

    private companion object {
        /**
         * The region the user-message API is served from.
         */
        const val REGION = "eu-west-1"
    }
}
