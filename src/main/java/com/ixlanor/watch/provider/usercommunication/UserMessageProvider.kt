/*
 * Keeps a single user message for the watch and exposes it as flows. fetchMessages fetches at most
 * once every four hours. It lists the available messages, and when the first entry's id differs
 * from the stored one, fetchMessage downloads that message. fetchMessage then writes the message
 * to storage and the state flow, re-evaluates the precondition flows and sends any notification
 * data. dismissCurrentMessage acknowledges the current survey, clears it if its id is still
 * stored, resets the fetch timestamp and starts a new fetch. Storage holds the persisted values,
 * and the flows are updated from it after each change.
 */
package com.ixlanor.watch.provider.usercommunication

import com.ixlanor.logger.debug
import com.ixlanor.logger.verbose
import com.ixlanor.watch.CommonFlow
import com.ixlanor.watch.ServiceLocator
import com.ixlanor.watch.asCommonFlow
import com.ixlanor.watch.storage.UserMessageStorage
import com.ixlanor.watch.utils.WatchLibException
import com.ixlanor.watch.utils.WatchLibResult
import kotlin.time.Duration.Companion.hours
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant

public class UserMessageProvider {
    private val tag: String = "UserMessageProvider"

    /**
     * fetchMessages skips the network while the last fetch is younger than this. For example, a
     * fetch 3 hours ago is skipped and the log reports 1 hour left.
     */
    private val minFetchInterval = 4.hours

    internal val api: UserCommunicationApi = UserCommunicationApi(httpClient = UserMessageHttpClient(sandbox = ServiceLocator.cloudBackend.isSandbox))
    internal val storage: UserMessageStorage = UserMessageStorage()

    // Initialized with the stored message so the flow does not start out as null.
    internal val currentMessage: MutableStateFlow<Pair<String, UserMessage>?> = MutableStateFlow(value = storage.currentMessage)

    /**
     * A conflated channel keeps only the newest unreceived notification, so send never suspends
     * and older unreceived data is replaced. receiveAsFlow hands each element to a single
     * collector.
     */
    private val notificationChannel: Channel<NotificationData> = Channel(capacity = Channel.CONFLATED)
    /**
     * Each precondition flow starts from the persisted taken actions, so collectors see the right
     * value before any action is registered in this session.
     */
    private val nonePreconditionFlow: MutableStateFlow<Boolean> =
        MutableStateFlow(value = MessageButtonPrecondition.None.evaluate(takenActions = storage.takenActions))
    private val noActionTakenPreconditionFlow: MutableStateFlow<Boolean> =
        MutableStateFlow(value = MessageButtonPrecondition.NoActionTaken.evaluate(takenActions = storage.takenActions))
    private val openUrlActionTakenPreconditionFlow: MutableStateFlow<Boolean> =
        MutableStateFlow(value = MessageButtonPrecondition.OpenUrlActionTaken.evaluate(takenActions = storage.takenActions))

    /**
     * Holds the running list fetch so that fetchMessages does not start a second one while it is
     * active.
     */
    private var fetchJob: Job? = null

    public val notificationFlow: CommonFlow<NotificationData> = notificationChannel.receiveAsFlow().asCommonFlow()

    /**
     * Drops the message id and emits only the message, or null when nothing is stored.
     */
    public fun currentMessageFlow(): CommonFlow<UserMessage?> = currentMessage.mapLatest { it?.second }.asCommonFlow()

    /**
     * Re-evaluates every precondition against the stored taken actions. Adding a precondition
     * requires a new flow and a matching branch here and in getPreconditionFlow.
     */
    private fun updatePreconditionFlows() {
        MessageButtonPrecondition.entries.forEach { precondition ->
            val newValue = precondition.evaluate(takenActions = storage.takenActions)

            when (precondition) {
                MessageButtonPrecondition.None -> nonePreconditionFlow.value = newValue
                MessageButtonPrecondition.NoActionTaken -> noActionTakenPreconditionFlow.value = newValue
                MessageButtonPrecondition.OpenUrlActionTaken -> openUrlActionTakenPreconditionFlow.value = newValue
            }
        }
    }

    /**
     * Returns a view of the same state flow on every call, so earlier collectors keep receiving
     * updates.
     */
    public fun getPreconditionFlow(precondition: MessageButtonPrecondition): CommonFlow<Boolean> =
        when (precondition) {
            MessageButtonPrecondition.None -> nonePreconditionFlow.asCommonFlow()
            MessageButtonPrecondition.NoActionTaken -> noActionTakenPreconditionFlow.asCommonFlow()
            MessageButtonPrecondition.OpenUrlActionTaken -> openUrlActionTakenPreconditionFlow.asCommonFlow()
        }

    /**
     * With no current message this succeeds without any network call.
     */
    public suspend fun dismissCurrentMessage(): WatchLibResult<Unit, WatchLibException> {
        val message = currentMessage.value?.second ?: return WatchLibResult.Success(data = Unit)

        // Survey is the only case handled. The survey counts as done once an OpenUrl action has
        // been registered, and as not interested otherwise.
        return when (message) {
            is UserMessage.Survey -> acknowledgeCurrentMessage(
                type = if (storage.takenActions.contains(MessageAction.OpenUrl)) {
                    UserCommunicationApi.AcknowledgementType.SurveyDone
                } else {
                    UserCommunicationApi.AcknowledgementType.SurveyNotInterested
                }
            )
        }
    }

    private suspend fun acknowledgeCurrentMessage(type: UserCommunicationApi.AcknowledgementType): WatchLibResult<Unit, WatchLibException> {
        val credentials = ServiceLocator.cloudBackend.sessionCredentials().getOrNull() ?: run {
            debug(tag = tag, message = { "Failed to get session credentials, did not acknowledge message." })
            return WatchLibResult.Failure(error = WatchLibException.missingCredentialsException)
        }
        // The id is read after the credentials call suspends, so a message cleared in the meantime
        // yields success without a request.
        val id = currentMessage.value?.first ?: return WatchLibResult.Success(data = Unit)
        val messageType = currentMessage.value?.second?.type ?: UserMessageType.UNKNOWN

        val acknowledgeResult = api.acknowledgeMessage(messageId = id, type = type, credentials = credentials)

        // On success the timestamp is set to the distant past, so the following fetchMessages
        // passes the interval check and loads the next message at once.
        return acknowledgeResult.fold(
            onSuccess = {
                if (id == storage.currentMessage?.first) {
                    // The message is cleared only if storage still holds the acknowledged id, so a
                    // message stored during the request is kept.
                    storage.currentMessage = null
                    currentMessage.value = null
                }
                storage.lastFetchTimestamp = Instant.DISTANT_PAST
                fetchMessages()

                ServiceLocator.analytics.appEvents.userMessageAcknowledged(
                    acknowledgeType = type.rawValue,
                    messageType = messageType.id,
                )

                WatchLibResult.Success(data = Unit)
            },
            onFailure = { error -> WatchLibResult.Failure(error = WatchLibException.getDefaultErrorException(error.message)) }
        )
    }

    /**
     * Called from within the fetchMessages coroutine for the entry that should become current.
     */
    internal suspend fun fetchMessage(id: String, path: String) {
        val credentials = ServiceLocator.cloudBackend.sessionCredentials().getOrNull() ?: run {
            debug(tag = tag) { "Failed to get session credentials, did not fetch message." }
            return
        }

        // On failure the stored message is removed and the timestamp is left unchanged, so the
        // next fetchMessages call retries without waiting out the interval.
        api.fetchMessage(messageUrl = path, credentials = credentials)
            .onFailure { error ->
                storage.currentMessage = null
                currentMessage.value = null
                debug(tag = tag) { "Failed to fetch message $id with error $error" }
            }
            .onSuccess { (message, notificationData) ->
                debug(tag = tag) {
                    "Fetched message with id $id ${if (notificationData != null) "with" else "without"} notification data"
                }
                // Storage is written before the flow, and the flow reads its value back from
                // storage, so both hold the same pair.
                storage.lastFetchTimestamp = Clock.System.now()
                storage.currentMessage = id to message
                currentMessage.value = storage.currentMessage
                updatePreconditionFlows()
                // Notification data is sent only when the message came with it.
                notificationData?.let { notificationChannel.send(element = it) }

                ServiceLocator.analytics.appEvents.userMessageFetched(message.type.id)
            }
    }

    /**
     * Returns at once, and the fetch runs as a coroutine on the main dispatcher.
     */
    internal fun fetchMessages() {
        if (fetchJob?.isActive == true) {
            return
        }

        // Right after an acknowledgement this is very large, because the timestamp was set to the
        // distant past.
        val timeSinceLastFetch = storage.timeSinceLastFetch

        if (timeSinceLastFetch < minFetchInterval) {
            debug(tag = tag) {
                "Messages were fetched $timeSinceLastFetch ago, no fetch needed for ${minFetchInterval - timeSinceLastFetch}"
            }
            return
        }

        fetchJob = ServiceLocator.scope.launch(Dispatchers.Main) {
            val credentials = ServiceLocator.cloudBackend.sessionCredentials().getOrNull() ?: run {
                debug(tag = tag) { "Failed to get session credentials, did not fetch message." }
                return@launch
            }

            // A failed list request leaves the timestamp unchanged, so the next call tries again.
            api.fetchMessages(credentials = credentials).onFailure { error ->
                debug(tag = tag) { "Failed to fetch messages with error $error" }
            }.onSuccess { messages ->
                debug(tag = tag) { "Fetched messages, ${messages.size} available" }

                // The first entry of the returned list is treated as the message to show.
                val mostImportantMessage = messages.firstOrNull()

                if (mostImportantMessage == null) {
                    // An empty list clears the current message and still counts as a completed
                    // fetch.
                    verbose(tag = tag) { "No messages -> Clear storage" }
                    storage.currentMessage = null
                    storage.lastFetchTimestamp = Clock.System.now()
                    currentMessage.value = null
                } else if (mostImportantMessage.id == storage.currentMessage?.first) {
                    // The same message is not downloaded again, and only the timestamp is
                    // refreshed.
                    verbose(tag = tag) { "Most important message has already been stored" }
                    storage.lastFetchTimestamp = Clock.System.now()
                } else {
                    // This sets the timestamp only if the download succeeds.
                    fetchMessage(id = mostImportantMessage.id, path = mostImportantMessage.path)
                }
            }
        }
    }

    /**
     * Records an action and recomputes the preconditions that depend on it. The analytics event
     * uses UNKNOWN as the message type when no message is current.
     */
    public fun registerMessageAction(action: MessageAction) {
        // Update storage so we can keep track of what we have done.
        storage.takenActions += action

        // Update flows for all preconditions.
        updatePreconditionFlows()

        ServiceLocator.analytics.appEvents.userMessageAction(
            actionName = action.id,
            messageType = (currentMessage.value?.second?.type ?: UserMessageType.UNKNOWN).id,
        )
    }

    /**
     * Empties storage, then resets the message flow and re-evaluates the precondition flows
     * against the emptied taken actions.
     */
    public fun clearStorage() {
        storage.clear()
        currentMessage.value = null
        updatePreconditionFlows()
    }
}
