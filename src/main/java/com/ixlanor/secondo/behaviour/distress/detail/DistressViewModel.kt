/*
 * Drives a distress safety-contact screen by exposing a MutableStateFlow of DistressModelState and
 * deriving the shown DistressState from the DistressModel and a count of in-flight network calls.
 * Invitation and removal requests run on the IO dispatcher and report failures through the error
 * flag. resume stores the slot and subscribes to model changes, while pause unsubscribes and
 * resets the slot to Slot.Unknown, so an invitation requested after pause configures the provider
 * on Slot.Unknown. Every subject edit goes through fetchSubject and then recomputes
 * canGetInvitation.
 */
package com.ixlanor.secondo.behaviour.distress.detail

import android.text.TextUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixlanor.commoncloud.wmh.Subject
import com.ixlanor.secondo.behaviour.distress.api.DistressApi
import com.ixlanor.secondo.behaviour.distress.model.DistressModel
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.watch.Slot
import com.ixlanor.watch.behaviour.distress.WalkMeHomeState
import java.net.UnknownHostException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class DistressViewModel(val distressApi: DistressApi, val distressModel: DistressModel) : ViewModel(), DistressModel.OnChangeListener {

    private val distressProvider = ProviderFactory.getDistressProvider()

    private var slot = Slot.Unknown
    /**
     * Counts requests started by requestInvitation and sendRemove. networkRequestDone decrements
     * it, and updateState reports BUSY while it is above zero.
     */
    private var nbrDistressApiInProgress = 0

    val state = MutableStateFlow(DistressModelState())

    /**
     * Sets canGetInvitation from any subject the model already holds, so the flag is correct
     * before the first edit.
     */
    init {
        canGetInvitation()
    }

    /**
     * Only UnknownHostException is caught here. Any other exception reaches the caller, and the
     * provider and state are then left unchanged from the point of failure.
     */
    suspend fun cancelInvitation() {
        try {
            distressApi.cancelInvitation()
            distressProvider.setNotConfigured()
            updateState()
        } catch (e: UnknownHostException) {
            state.update { it.copy(error = true) }
        }
    }

    fun cancelInviteSafetyContact() {
        state.update { it.copy(state = DistressState.NONE, uiInProgress = false) }
    }

    /**
     * This is true only when a subject exists and both its first name and phone number are
     * non-empty. The flag is written into the state, and that stored value is returned.
     */
    private fun canGetInvitation(): Boolean {
        val subject = distressModel.subject
        state.update { it.copy(canGetInvitation = subject != null && !TextUtils.isEmpty(subject.firstName) && !TextUtils.isEmpty(subject.phoneNumber)) }
        return state.value.canGetInvitation
    }

    /**
     * Creates and saves an empty Subject the first time one is needed, so setters and getters
     * never see null.
     */
    private fun fetchSubject(): Subject {
        var subject = distressModel.subject
        if (subject == null) {
            subject = Subject()
            distressModel.subject = subject
            distressModel.save()
        }
        return subject
    }

    /**
     * Returns an empty string when there is no observer or its first name is empty.
     */
    fun getObserverFirstLetter(): String {
        val firstName = distressModel.observer?.firstName ?: ""
        return if (firstName.isNotEmpty()) {
            firstName[0].toString()
        } else {
            ""
        }
    }

    fun getObserverName(): String? {
        return distressModel.observer?.firstName
    }

    fun getSubjectName(): String? {
        val subject = fetchSubject()
        return subject.firstName
    }

    fun getSubjectPhoneNumber(): String? {
        val subject = fetchSubject()
        return subject.phoneNumber
    }

    fun hideError() {
        state.update { it.copy(error = false) }
    }

    override fun onChanged() {
        updateState()
    }

    override fun onMissingObserver() {
    }

    /**
     * uiInProgress is cleared before updateState, so the recomputed state depends only on the
     * request counter and the model.
     */
    fun pause() {
        distressModel.removeOnChangeListener(this)
        slot = Slot.Unknown
        state.update { it.copy(uiInProgress = false) }
        updateState()
    }

    /**
     * Resets the screen state first. The request is then skipped unless the subject is complete.
     * The subject is registered before the token is fetched, and a null token raises the error
     * flag instead of configuring the provider.
     */
    fun requestInvitation() {
        state.update { it.copy(state = DistressState.NONE, uiInProgress = false) }

        if (!canGetInvitation()) return

        viewModelScope.launch(Dispatchers.IO) {
            try {
                distressModel.subject?.let { subject ->
                    state.update { it.copy(state = DistressState.BUSY, uiInProgress = true) }
                    ++nbrDistressApiInProgress
                    distressApi.registerSubject(subject)

                    val token = distressApi.getInvitationToken()
                    if (token != null) {
                        distressProvider.setConfiguredOnSlot(slot)
                        distressModel.setInvitationToken(token)
                        state.update { it.copy(state = DistressState.WAITING_FOR_REPLY, invitationToken = token) }
                    } else {
                        state.update { it.copy(error = true) }
                    }
                }
            } catch (e: Exception) {
                state.update { it.copy(error = true) }
            } finally {
                networkRequestDone()
                // After an exception or a null token the state is still BUSY, so it is recomputed
                // from the model to leave the busy display.
                if (state.value.state == DistressState.BUSY) updateState()
            }
        }
    }

    fun resume(slot: Slot) {
        this.slot = slot
        distressModel.addOnChangeListener(this)
        updateState()
    }

    /**
     * onFinalize runs in finally on the IO dispatcher, whether removal succeeded, returned false
     * or threw, and before the counter is decremented.
     */
    fun sendRemove(onFinalize: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                nbrDistressApiInProgress++
                state.update { it.copy(uiInProgress = true) }
                if (distressApi.removeObserver()) {
                    distressProvider.setNotConfigured()
                    distressModel.observer = null
                    distressModel.state = WalkMeHomeState.Registered
                    state.update { it.copy(state = DistressState.NO_SAFETY_CONTACT, uiInProgress = false) }
                } else {
                    state.update { it.copy(uiInProgress = false) }
                }
            } catch (e: Exception) {
                state.update { it.copy(error = true) }
            } finally {
                onFinalize()
                networkRequestDone()
            }
        }
    }

    fun setSubjectName(name: String?) {
        if (name != null) {
            fetchSubject().firstName = reduceWhiteSpaces(name)
            canGetInvitation()
        }
    }

    fun setSubjectPhoneNumber(phoneNumber: String?) {
        if (phoneNumber != null) {
            fetchSubject().phoneNumber = phoneNumber
            canGetInvitation()
        }
    }

    fun startInviteSafetyContact() {
        state.update { it.copy(state = DistressState.WAITING_FOR_CONTACT, uiInProgress = true) }
    }

    private fun networkRequestDone() {
        --nbrDistressApiInProgress
        state.update { it.copy(uiInProgress = false) }
    }

    // Trims the string and collapses runs of whitespace into a single character.
    private fun reduceWhiteSpaces(str: String): String {
        // A blank input is returned as an empty string.
        if (str.isBlank()) return str.trim()

        // Each window keeps its first character unless both characters are whitespace, then the
        // final character is appended. For "a  b" the windows are "a ", "  " and " b", giving 'a',
        // nothing and ' ', then "a " plus 'b' gives "a b".
        return str.trim()
            .windowed(2) { c ->
                c.takeIf { !(it[0].isWhitespace() && it[1].isWhitespace()) }?.getOrNull(0)
            }
            .filterNotNull()
            .joinToString(separator = "") + str.trim().last()
    }

    /**
     * Reports BUSY while the UI is in progress or any counted request remains. Otherwise, a
     * pending invite response takes precedence over whether an observer exists.
     */
    private fun updateState() {
        state.update { it.copy(state =
            if (!state.value.uiInProgress && nbrDistressApiInProgress <= 0) {
                if (distressModel.isWaitingForInviteResponse()) {
                    DistressState.WAITING_FOR_REPLY
                } else {
                    if (distressModel.observer != null) DistressState.HAS_SAFETY_CONTACT else DistressState.NO_SAFETY_CONTACT
                }
            } else {
                DistressState.BUSY
            }
        ) }
    }
}
