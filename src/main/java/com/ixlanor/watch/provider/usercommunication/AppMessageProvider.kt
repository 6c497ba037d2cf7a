/*
 * Chooses which in-app dialog and which notification states to expose, based on end-of-life and
 * privacy-policy status from the cloud and on flags kept in local storage. Each poll fetches
 * status through cloudProvider and stores the result, then updateFlows rebuilds every exposed flow
 * from storage on the main dispatcher. Dialogs follow a fixed priority: end of life, then privacy
 * policy update, then What's New. Each poll runs at most once per minPollingInterval unless
 * blockRapidPollCalls is false, and a failed poll clears its timestamp so the next call retries.
 * Subscribing to a notification flow starts a poll.
 */
package com.ixlanor.watch.provider.usercommunication

import com.ixlanor.commoncloud.data.rest.AppEndOfLifeStatusParams
import com.ixlanor.commoncloud.data.rest.AppEndOfLifeStatusResponse.EoLStatus
import com.ixlanor.datetime.now
import com.ixlanor.logger.debug
import com.ixlanor.logger.info
import com.ixlanor.logger.verbose
import com.ixlanor.logger.warn
import com.ixlanor.watch.CommonFlow
import com.ixlanor.watch.ServiceLocator
import com.ixlanor.watch.asCommonFlow
import com.ixlanor.watch.cloud.CloudProvider
import com.ixlanor.watch.device.CloudBackend
import com.ixlanor.watch.mainDispatcher
import com.ixlanor.watch.storage.EndOfLifeStorage
import com.ixlanor.watch.storage.PrivacyPolicyStorage
import com.ixlanor.watch.storage.PrivacyPolicyStorage.VersionedPrivacyPolicy
import com.ixlanor.watch.storage.WhatsNewStorage
import com.ixlanor.watch.utils.WatchLibResult.Failure
import com.ixlanor.watch.utils.WatchLibResult.Success
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.datetime.Instant.Companion.DISTANT_PAST
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.seconds

public class AppMessageProvider(
    private val endOfLifeStorage: EndOfLifeStorage,
    private val privacyPolicyStorage: PrivacyPolicyStorage,
    private val whatsNewStorage: WhatsNewStorage,
    private val cloudProvider: CloudProvider,
    private val cloudBackend: CloudBackend,
    private val blockRapidPollCalls: Boolean = true,
) {
    /**
     * Throttle window for both polls: after a poll at 10:00, further calls are skipped until 10:00
     * the next day.
     */
    private val minPollingInterval = 1.days
    private val endOfLifeStatus = MutableStateFlow<EoLStatus>(EoLStatus.Supported)
    private val currentDialog = MutableStateFlow<UserMessageDialogModel?>(null)
    /**
     * Flow handed to the dialog that is showing now; it is set to false when that dialog is
     * replaced.
     */
    private var currentDialogKeepOpen: MutableStateFlow<Boolean>? = null
    /**
     * Starts at DISTANT_PAST so the first poll always passes the throttle check.
     */
    private var lastPollEolStatus = DISTANT_PAST
    private var lastPollPrivacyPolicy = DISTANT_PAST
    private var suppressShowingWhatsNew = false
    private val showEndOfLifeNotificationMutable = MutableStateFlow<EndOfLifeNotification?>(null)
    private val showPrivacyPolicyUpdateNotificationMutable = MutableStateFlow<Boolean?>(null)

    /**
     * Only Deprecated maps to true; NotSupported maps to false because it gets the blocking
     * EndOfLife dialog instead.
     */
    public val showEndOfLifeStatusMessage: CommonFlow<Boolean> = endOfLifeStatus.onSubscription { pollEolStatus() }
        .map { it == EoLStatus.Deprecated }
        .asCommonFlow()

    init {
        endOfLifeStorage.updateCurrentRequestParamsHash(getEndOfLifeRequestParams())
        // Restores the last stored status so the flows reflect it before any network reply; if
        // nothing is stored, the status stays Supported.
        endOfLifeStorage.getLastReceivedStatus()?.let { endOfLifeStatus.value = it }
        updateFlows()
    }

    private fun getEndOfLifeRequestParams(): AppEndOfLifeStatusParams {
        return AppEndOfLifeStatusParams("v1", cloudBackend.requestParamsApplication, cloudBackend.requestParamsMobile)
    }

    private suspend fun pollEolStatus() {
        val now = now()
        // For example, with a last poll at 10:00 a call at 15:00 returns early, while a call at
        // 10:00 the next day goes through.
        if (now < lastPollEolStatus + minPollingInterval && blockRapidPollCalls) {
            verbose { "Tried to check eol status recently, skipping" }
            return
        }

        // Set before the network call, so calls that arrive while the request is running are
        // skipped.
        lastPollEolStatus = now

        val status = cloudProvider.getAppEndOfLifeStatus(getEndOfLifeRequestParams())
        when (status) {
            is Failure -> {
                info { "Failed to fetch end of life status: ${status.failure.message}" }
                // Clearing the timestamp lets the next subscription or pollApi call retry at once
                // instead of waiting a day.
                lastPollEolStatus = DISTANT_PAST
            }
            is Success -> {
                // When the status changes, for example from Deprecated to NotSupported, the shown
                // flags are cleared so the notification for the new status appears again.
                if (status.success.status != endOfLifeStorage.getLastReceivedStatus()) {
                    endOfLifeStorage.clearNotificationShownFlags()
                }
                endOfLifeStorage.setLastReceivedStatus(status.success.status)
                // Flow writes and updateFlows run on the main dispatcher, as in every other
                // suspend caller.
                withContext(mainDispatcher()) {
                    endOfLifeStatus.value = status.success.status
                    updateFlows()
                }
            }
        }
    }

    private fun replaceCurrentDialog(model: UserMessageDialogModel?, keepOpen: MutableStateFlow<Boolean>? = null) {
        // An equal model is ignored, so the current dialog is not told to close through its
        // keep-open flow.
        if (model == currentDialog.value) return
        // The old dialog's keep-open flow is set to false before the new model replaces it.
        currentDialogKeepOpen?.value = false
        currentDialogKeepOpen = keepOpen
        currentDialog.value = model
    }

    private fun updateFlows() {
        val isDeprecated = endOfLifeStatus.value == EoLStatus.Deprecated
        val isEol = endOfLifeStatus.value == EoLStatus.NotSupported
        val policyUpdated = privacyPolicyStorage.shouldShowUpdate

        // A notification is offered only while its status holds and its shown flag is unset.
        // Deprecated is checked first, but only one of the two statuses can hold at a time.
        showEndOfLifeNotificationMutable.value = when {
            isDeprecated && !endOfLifeStorage.getDeprecatedNotificationShown() -> EndOfLifeNotification.Deprecated
            isEol && !endOfLifeStorage.getNotSupportedNotificationShown() -> EndOfLifeNotification.NotSupported
            else -> null
        }

        // Has three states: true means show the notification, null means it was already shown for
        // this update, and false means there is no pending update.
        showPrivacyPolicyUpdateNotificationMutable.value = when {
            policyUpdated && !privacyPolicyStorage.policyUpdateNotificationShown -> true
            policyUpdated && privacyPolicyStorage.policyUpdateNotificationShown -> null
            else -> false
        }

        when {
            // End of life outranks a policy update, which outranks What's New. Only the first
            // matching branch runs.
            isEol -> {
                // Without this type check, each call would build a new model with a fresh
                // keep-open flow and replace the open dialog.
                if (currentDialog.value !is UserMessageDialogModel.EndOfLife) {
                    val keepOpen = MutableStateFlow(true)
                    replaceCurrentDialog(UserMessageDialogModel.EndOfLife(keepOpen.asCommonFlow()), keepOpen)
                }
            }
            policyUpdated -> {
                if (currentDialog.value !is UserMessageDialogModel.PrivacyPolicyUpdate) {
                    // The policy is captured here, so accepting the dialog records the version
                    // that was shown even if storage changes later.
                    val currentPolicy = privacyPolicyStorage.getCurrentPolicy()
                    replaceCurrentDialog(
                        UserMessageDialogModel.PrivacyPolicyUpdate(currentPolicy) {
                            privacyPolicyAccepted(currentPolicy)
                        },
                    )
                }
            }
            else -> {
                val updates = whatsNewStorage.getUpdates()
                // With no updates, or while suppression is active, any open dialog is cleared.
                if (updates.isEmpty() || suppressShowingWhatsNew) {
                    replaceCurrentDialog(null)
                } else if (currentDialog.value !is UserMessageDialogModel.WhatsNew) {
                    replaceCurrentDialog(UserMessageDialogModel.WhatsNew(updates) { whatsNewUpdatesSeen() })
                }
            }
        }
    }

    private fun whatsNewUpdatesSeen() {
        // Recomputing afterwards closes the What's New dialog once getUpdates reports nothing
        // left.
        whatsNewStorage.markUpdateAsSeen()
        updateFlows()
    }

    /**
     * Sets both the current and the accepted policy to LAST_KNOWN_POLICY.
     */
    public suspend fun debugPrivacyPolicyClear() {
        privacyPolicyStorage.setCurrentPolicyVersion(PrivacyPolicyStorage.LAST_KNOWN_POLICY)
        privacyPolicyStorage.markUpdateAsAccepted(PrivacyPolicyStorage.LAST_KNOWN_POLICY)

        withContext(mainDispatcher()) {
            updateFlows()
        }
    }

    public suspend fun debugPrivacyPolicyIncrementCurrentPolicyVersion() {
        privacyPolicyStorage.policyUpdateNotificationShown = false
        // For example, a current policy with major 2 becomes major 3. The shown flag was cleared
        // first, so the notification reappears.
        val nextPolicy = privacyPolicyStorage.getCurrentPolicy().copy(major = privacyPolicyStorage.getCurrentPolicy().major + 1)
        privacyPolicyStorage.setCurrentPolicyVersion(nextPolicy)

        withContext(mainDispatcher()) {
            updateFlows()
        }
    }

    public fun endOfLifeNotificationShown() {
        // Records the flag for whichever notification is exposed now. The updateFlows call below
        // then sets that flow to null.
        when (showEndOfLifeNotificationMutable.value) {
            null -> warn { "EoL notification shown unexpectedly" }
            EndOfLifeNotification.Deprecated -> endOfLifeStorage.setDeprecatedNotificationShown(true)
            EndOfLifeNotification.NotSupported -> endOfLifeStorage.setNotSupportedNotificationShown(true)
        }
        updateFlows()
    }

    public val acceptedPrivacyPolicy: VersionedPrivacyPolicy?
        get() = privacyPolicyStorage.getLastAcceptedPolicy()

    public val currentPrivacyPolicy: VersionedPrivacyPolicy
        get() = privacyPolicyStorage.getCurrentPolicy()

    public val dialogToShow: CommonFlow<UserMessageDialogModel?> = currentDialog.asCommonFlow()

    /**
     * Each new subscriber starts an end-of-life poll, subject to the daily throttle.
     */
    public val showEndOfLifeNotification: CommonFlow<EndOfLifeNotification?> = showEndOfLifeNotificationMutable.onSubscription {
        pollEolStatus()
    }.asCommonFlow()

    public val showPrivacyPolicyUpdateNotification: CommonFlow<Boolean?> = showPrivacyPolicyUpdateNotificationMutable.onSubscription {
        pollPrivacyPolicyStatus()
    }.asCommonFlow()

    /**
     * Runs the two polls one after the other, each with its own throttle.
     */
    public suspend fun pollApi() {
        pollEolStatus()
        pollPrivacyPolicyStatus()
    }

    public suspend fun pollPrivacyPolicyStatus() {
        val now = now()
        if (now < lastPollPrivacyPolicy + minPollingInterval && blockRapidPollCalls) {
            verbose { "Tried to check privacy policy recently, skipping" }
            return
        }

        lastPollPrivacyPolicy = now

        val status = cloudProvider.getPrivacyPolicy()
        when (status) {
            is Failure -> {
                info { "Failed to fetch privacy policy status: ${status.failure.message}" }
                lastPollPrivacyPolicy = DISTANT_PAST
            }
            is Success -> {
                debug { "Got privacy policy status: ${status.success}" }
                // setCurrentPolicyVersion returns whether the stored version changed. If it is
                // unchanged, the flows are left alone.
                val isUpdated = privacyPolicyStorage.setCurrentPolicyVersion(VersionedPrivacyPolicy(status.success.version.major, status.success.version.minor, status.success.url))
                if (!isUpdated) {
                    debug { "Privacy policy is unchanged" }
                    return
                }

                // Clearing the shown flag lets the notification appear for the new version.
                privacyPolicyStorage.policyUpdateNotificationShown = false
                withContext(mainDispatcher()) {
                    updateFlows()
                }
            }
        }
    }

    public fun privacyPolicyAccepted(privacyPolicy: VersionedPrivacyPolicy) {
        debug { "privacyPolicyAccepted: $privacyPolicy" }
        privacyPolicyStorage.markUpdateAsAccepted(privacyPolicy)
        // Without this flag, What's New, if any updates are pending, would replace the policy
        // dialog as soon as the recompute below clears it.
        suppressShowingWhatsNew = true
        updateFlows()
        // Keep What's New hidden for a short while after the policy dialog closes
        ServiceLocator.scope.launch(mainDispatcher()) {
            // For example, if the policy is accepted at time t, pending What's New updates can
            // appear from t + 3 s.
            delay(3.seconds)
            suppressShowingWhatsNew = false
            updateFlows()
        }
    }

    public fun privacyPolicyUpdatedNotificationShown() {
        // After this, the notification flow becomes null while the policy update is still pending.
        privacyPolicyStorage.policyUpdateNotificationShown = true
        updateFlows()
    }
}
