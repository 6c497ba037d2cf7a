/*
 * Posts a support ticket as JSON to a fixed customer-services path and returns the decoded reply,
 * or null on any failure. The constructor picks the base URL from the dev flag and builds one
 * client for all calls. That client has JSON content negotiation, a request timeout, logging
 * through CustomerSupportLogger, and JSON as its default content type. Each send reports its
 * outcome to the injected analytics callback.
 */
package com.ixlanor.commoncloud.customersupport

import com.ixlanor.logger.debug
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.DefaultRequest
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.HttpTimeoutConfig
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.serialization.kotlinx.json.json
import kotlin.coroutines.cancellation.CancellationException
import kotlin.time.Duration.Companion.seconds
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

private const val DEV_BASE_URL = "http://pre-cloud.example:8080/public/dmz/services/"
private const val SERVICE_PATH = "customer-services/technical-services"

class CustomerSupportApi(isDev: Boolean, liveUrl: String, private val analytics: (status: String, reason: String) -> Unit) {
    internal val tag = "CustomerSupportApi"
    private val baseUrl = if (isDev) DEV_BASE_URL else liveUrl
    /**
     * Trailing slashes are trimmed so the join has exactly one separator, e.g. "a/b/" becomes
     * "a/b/customer-services/technical-services".
     */
    private val endPoint = baseUrl.trimEnd('/') + "/$SERVICE_PATH"

    private val client: HttpClient = HttpClient {
        install(ContentNegotiation) {
            json(Json { configureJson(this) })
        }
        install(HttpTimeout) { configureTimeout(this) }
        install(Logging) {
            // Passing this instance lets the logger reuse its internal tag.
            logger = CustomerSupportLogger(this@CustomerSupportApi)
            // Dev builds log everything, while other builds log at INFO level.
            level = if (isDev) LogLevel.ALL else LogLevel.INFO
        }
        install(DefaultRequest) {
            contentType(ContentType.Application.Json)
        }
    }

    /**
     * Returns null on a non-2xx status, a decode error or any other non-cancellation exception;
     * analytics is called once in each case.
     */
    suspend fun sendTicket(body: Ticket?): CreateTicketResponse? {
        try {
            val response: HttpResponse = client.post(endPoint) {
                setBody(body)
            }
            if (!response.status.isSuccess()) {
                debug(tag) { "Failed to send ticket. HttpStatusCode: ${response.status}" }
                // Only the numeric code is reported, e.g. "404".
                analytics("failed", "${response.status.value}")
                return null
            }

            val ticketResponse = response.body<CreateTicketResponse>()
            debug(tag) { "Successfully sent customer ticket. Response: $ticketResponse" }
            analytics("success", ticketResponse.content.incidenceCode)
            return ticketResponse
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            debug(tag) { "Failed to send ticket. Exception: $e" }
            analytics("failed", "${e.message}")
            return null
        }
    }

    companion object {
        fun configureJson(builder: JsonBuilder) {
            // Extra fields in the response are skipped rather than failing decoding.
            builder.ignoreUnknownKeys = true
        }

        /**
         * The limit covers the whole request, 15000 ms; on expiry sendTicket returns null.
         */
        fun configureTimeout(config: HttpTimeoutConfig) {
            config.requestTimeoutMillis = 15.seconds.inWholeMilliseconds
        }
    }
}
