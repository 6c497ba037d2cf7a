/*
 * Wraps one Ktor HttpClient and exposes a suspend method for each backend call the app makes. The
 * client is configured once at construction, using a base URL that depends on the debug flag. Each
 * method logs a debug line, builds a JSON body from its arguments (Subject and Observer fields,
 * ids or tokens), sets the HTTP method and returns the raw HttpResponse. No method checks the
 * status or decodes the response, so callers do both.
 */
package com.ixlanor.commoncloud.wmh.api

import com.ixlanor.commoncloud.wmh.Observer
import com.ixlanor.commoncloud.wmh.Subject
import com.ixlanor.logger.debug
import io.ktor.client.HttpClient
import io.ktor.client.plugins.DefaultRequest
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.request.parameter
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.serialization.kotlinx.json.json
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.serialization.json.Json

public class WalkMeHomeApi(
    debug: Boolean,
) {
    internal val tag = "WalkMeHomeApi"
    /**
     * Supplies the base URL installed below and the relative path for each call, and gets the same
     * debug flag as the client.
     */
    private val endPoint = EndPoint(debug)

    private val client = HttpClient {
        install(ContentNegotiation) {
            json(
                Json {
                    // Lets a response contain fields that the model classes don't declare, without
                    // failing the decode.
                    ignoreUnknownKeys = true
                },
            )
        }
        install(HttpTimeout) {
            // 15 seconds becomes 15000 ms, a limit on the whole request.
            requestTimeoutMillis = 15.toDuration(DurationUnit.SECONDS).inWholeMilliseconds
        }
        install(Logging) {
            logger = object : Logger {
                override fun log(message: String) {
                    debug(tag) { message }
                }
            }
            // Debug builds log headers and bodies; other builds log at INFO level only.
            level = if (debug) LogLevel.ALL else LogLevel.INFO
        }
        install(DefaultRequest) {
            // Relative endpoint paths resolve against this base, and every body is marked as JSON,
            // which ContentNegotiation above needs in order to serialize the data classes and
            // maps.
            url(endPoint.baseUrl)
            contentType(ContentType.Application.Json)
        }
    }

    public suspend fun createUser(subject: Subject): HttpResponse {
        debug(tag) { "createUser called with walkerId: ${subject.userId}" }
        return client.request(endPoint.createUser) {
            // Null name or phone fields are sent as empty strings rather than left out.
            setBody(RegisterUserRequest(subject.firstName ?: "", subject.lastName ?: "", subject.phoneNumber ?: ""))
            method = HttpMethod.Post
        }
    }

    public suspend fun updateLocation(walkerId: String, location: FollowMeLocation): HttpResponse {
        debug { "updateLocation() called with walkerId $walkerId" }
        return client.request(endPoint.updateLocation) {
            setBody(FollowMeHomeLocationRequest(walkerId, location))
            method = HttpMethod.Post
        }
    }

    public suspend fun followMeHome(walker: Subject, follower: Observer, state: String): HttpResponse {
        debug(tag) { "followMeHome() called with state = [$state]" }
        return client.request(endPoint.followMeHome) {
            // The single follower is wrapped in a one-element list, and a null id from either
            // party becomes an empty string.
            setBody(FollowMeHomeRequest(walker.userId ?: "", listOf(follower.userId ?: ""), state, walker.location))
            method = HttpMethod.Post
        }
    }

    public suspend fun cancelInvitation(token: String): HttpResponse {
        debug(tag) { "cancelInvitation() called with token = [$token]" }
        // The URL is set inside the block here, and the token goes both into the query string and
        // into the DELETE body.
        return client.request {
            url(endPoint.invitation)
            parameter("invitationToken", token)
            setBody(InvitationRequest(token))
            method = HttpMethod.Delete
        }
    }

    public suspend fun getInvitation(walkerId: String): HttpResponse {
        debug(tag) { "getInvitation() called with walkerId = [$walkerId]" }
        return client.request(endPoint.invitation) {
            // The walker id goes into the same request type that cancelInvitation fills with a
            // token.
            setBody(InvitationRequest(walkerId))
            method = HttpMethod.Post
        }
    }

    public suspend fun getUserState(walkerId: String, followerId: String): HttpResponse {
        debug(tag) { "getUserState() called with walkerId = [$walkerId], followerId = [$followerId]" }
        return client.request(endPoint.userState) {
            // A plain map serializes as a JSON object with the keys userId and followerId.
            setBody(mapOf("userId" to walkerId, "followerId" to followerId))
            method = HttpMethod.Post
        }
    }

    public suspend fun removeObserver(walkerId: String, followerId: String): HttpResponse {
        debug(tag) { "removeObserver() called with walkerId = [$walkerId], followerId = [$followerId]" }
        return client.request(endPoint.removeObserver) {
            setBody(mapOf("userId" to walkerId, "followerId" to followerId))
            method = HttpMethod.Post
        }
    }

    public suspend fun registerToken(token: String, walkerId: String): HttpResponse {
        debug(tag) { "registerToken() called with token = [$token], walkerId = [$walkerId]" }
        return client.request(endPoint.registerToken) {
            // The arguments are passed in reverse order: walkerId first, then token.
            setBody(RegisterTokenRequest(walkerId, token))
            method = HttpMethod.Post
        }
    }
}
