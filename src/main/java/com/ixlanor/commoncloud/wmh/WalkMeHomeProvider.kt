/*
 * Wraps the WalkMeHomeApi client in suspend calls that turn each HTTP response into a plain
 * result: a registered Subject, an invitation token, a state object or a success flag. Each method
 * sends one request through the shared api instance and checks the status. It decodes the body
 * only when the status is a success. CancellationException is caught first and rethrown, so
 * coroutine cancellation still reaches the caller. The only state the methods share is that
 * client, and none of them needs another to run first.
 */
package com.ixlanor.commoncloud.wmh

import com.ixlanor.commoncloud.wmh.api.FollowMeLocation
import com.ixlanor.commoncloud.wmh.api.Invitation
import com.ixlanor.commoncloud.wmh.api.RegisterUserResponse
import com.ixlanor.commoncloud.wmh.api.UserStateResponse
import com.ixlanor.commoncloud.wmh.api.WalkMeHomeApi
import com.ixlanor.logger.debug
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.http.isSuccess
import kotlin.coroutines.cancellation.CancellationException

/**
 * Every call except updateLocation turns a non-success status or any thrown exception but a
 * cancellation into null or false, so callers cannot tell a rejected request from a network or
 * parsing failure. Failures are only logged at debug level.
 */
class WalkMeHomeProvider(testEnvironment: Boolean) {
    private val tag = "WalkMeHomeProvider"

    /**
     * The test-environment flag is used only here and not stored, so the environment is fixed when
     * the provider is constructed.
     */
    private val api = WalkMeHomeApi(testEnvironment)

    suspend fun createUser(subject: Subject): Subject? {
        return try {
            val response: HttpResponse = api.createUser(subject)

            if (response.status.isSuccess()) {
                // Decoding happens inside the try, so a success status with a body that cannot be
                // decoded also ends in null.
                val registrationResponse = response.body<RegisterUserResponse>()
                val newUserId = registrationResponse.userId

                // Only the name and phone number are carried over to the registered subject
                Subject().apply {
                    // A fresh Subject is built rather than the input being updated; this method
                    // does not modify the passed subject, and userId comes only from the server
                    // response.
                    firstName = subject.firstName
                    lastName = subject.lastName
                    phoneNumber = subject.phoneNumber
                    userId = newUserId
                    registered = true
                }
            } else {
                null
            }
        } catch (e: CancellationException) {
            // CancellationException is itself an Exception, so without this rethrow the general
            // catch below would swallow cancellation and the coroutine would carry on with null.
            throw e
        } catch (e: Exception) {
            debug(tag) { "createUser() failed: $e" }
            null
        }
    }

    suspend fun registerToken(userId: String, token: String): Boolean {
        return try {
            // The caller's userId is sent under the walkerId parameter name.
            val response: HttpResponse = api.registerToken(
                walkerId = userId,
                token = token
            )

            // isSuccess covers statuses 200 through 299, so a 204 with no body gives true and a
            // 404 or 500 gives false.
            response.status.isSuccess()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            debug(tag) { "registerToken() failed: $e" }
            false
        }
    }

    suspend fun getInvitation(userId: String): String? {
        return try {
            val response: HttpResponse = api.getInvitation(userId)

            if (response.status.isSuccess()) {
                val invitationResponse = response.body<Invitation>()
                // Only the token string is returned; any other fields of the decoded Invitation
                // are dropped.
                invitationResponse.invitationToken
            } else {
                null
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            debug(tag) { "getInvitation() failed: $e" }
            null
        }
    }

    suspend fun cancelInvitation(invitationId: String): Boolean {
        return try {
            val response: HttpResponse = api.cancelInvitation(invitationId)
            response.status.isSuccess()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            debug(tag) { "cancelInvitation() failed: $e" }
            false
        }
    }

    suspend fun getUserState(userId: String, followerId: String): UserStateResponse? {
        return try {
            val response: HttpResponse = api.getUserState(userId, followerId)
            if (response.status.isSuccess()) {
                response.body<UserStateResponse>()
            } else {
                null
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            debug(tag) { "getUserState() failed: $e" }
            null
        }
    }

    suspend fun updateLocation(userId: String, location: FollowMeLocation): Boolean {
        // This call has no try, so network and decoding exceptions propagate to the caller, while
        // a non-success status still yields false.
        return api.updateLocation(userId, location).status.isSuccess()
    }

    suspend fun followMeHome(subject: Subject, observer: Observer, state: String): Boolean {
        return try {
            // The state string is passed to the api unchanged; this method does not check its
            // value.
            val response: HttpResponse = api.followMeHome(subject, observer, state)
            response.status.isSuccess()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            debug(tag) { "followMeHome() failed: $e" }
            false
        }
    }

    suspend fun removeObserver(walkerId: String, followerId: String): Boolean {
        return try {
            val response: HttpResponse = api.removeObserver(walkerId, followerId)
            response.status.isSuccess()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            debug(tag) { "removeObserver() failed: $e" }
            false
        }
    }
}
