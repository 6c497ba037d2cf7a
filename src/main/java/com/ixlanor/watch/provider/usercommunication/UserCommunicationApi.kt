/*
 * Wraps a user message HTTP client and returns Result values: message lists pass through, single
 * messages are decoded from their JSON content by type, and acknowledgements are forwarded. Survey
 * content is parsed twice, once as the survey and once for optional notification data, with
 * unknown keys ignored both times.
 */
package com.ixlanor.watch.provider.usercommunication

import com.ixlanor.commoncloud.AuthCredentials
import com.ixlanor.logger.debug
import kotlinx.serialization.SerializationException
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

class UserCommunicationApi(
    private val httpClient: UserMessageHttpClient,
) {

    private val tag = "UserCommunicationApi"

    /**
     * Each constant carries the raw string handed to the HTTP client with an acknowledgement.
     */
    enum class AcknowledgementType(val rawValue: String) {
        Dismissed("dismissed"),
        SurveyNotInterested("survey_dismiss_unopened"),
        SurveyDone("survey_dismiss_opened"),
    }

    suspend fun fetchMessages(credentials: AuthCredentials): Result<List<ResponseUserMessages.Data>> = try {
        httpClient.getMessages(credentials).map { it.messages }
    } catch (e: Exception) {
        Result.failure(e)
    }

    suspend fun fetchMessage(
        messageUrl: String,
        credentials: AuthCredentials,
    ): Result<Pair<UserMessage, NotificationData?>> = try {
        // Result.map does not catch what its lambda throws, so decode errors and the unknown type
        // exception reach the surrounding catch, which returns them as a failure.
        httpClient.getMessage(messageUrl, credentials).map {
            when (UserMessageType.fromId(it.type)) {
                UserMessageType.SURVEY -> {
                    val json = Json { configureJson(this) }.decodeFromString<UserMessage.Survey>(it.content)
                    json to toNotificationData(it.content)
                }
                UserMessageType.UNKNOWN -> throw SerializationException("Invalid message type ${it.type}")
            }
        }
    } catch (e: Exception) {
        Result.failure(e)
    }

    /**
     * No try wraps this call, so any exception the client throws goes to the caller.
     */
    suspend fun acknowledgeMessage(messageId: String, type: AcknowledgementType, credentials: AuthCredentials): Result<Unit> = httpClient.acknowledgeMessage(messageId, type, credentials)

    /**
     * Missing or malformed notification data never fails the message; it is logged and yields
     * null.
     */
    private fun toNotificationData(content: String) = try {
        Json { configureJson(this) }.decodeFromString<ResponseNotification?>(content)?.notification
    } catch (e: SerializationException) {
        content.debug(tag) { "No notification data in response." }
        null
    }

    companion object {
        /**
         * Unknown keys in a message are skipped, so the server may add fields.
         */
        fun configureJson(builder: JsonBuilder) {
            builder.ignoreUnknownKeys = true
        }
    }
}
