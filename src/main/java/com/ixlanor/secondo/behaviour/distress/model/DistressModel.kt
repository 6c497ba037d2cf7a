package com.ixlanor.secondo.behaviour.distress.model

import android.content.Context
import com.ixlanor.commoncloud.wmh.Observer
import com.ixlanor.commoncloud.wmh.Subject
import com.ixlanor.watch.behaviour.distress.WalkMeHomeState
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Walk me home as the phone keeps it: the walker ([subject]), the safety contact ([observer]), the pending invitation,
 * the push [token] the service knows and where the walk stands ([state]). Kept on the phone; the listeners hear of
 * each change of the contact or the state.
 */
class DistressModel private constructor(private val context: Context) {

    /** What [save] writes. */
    @Serializable
    private data class Stored(
        val subject: Subject? = null,
        val observer: Observer? = null,
        val invitationToken: String? = null,
        val token: String? = null,
        val state: WalkMeHomeState = WalkMeHomeState.NotStarted,
    )

    interface OnChangeListener {
        fun onChanged()

        /** A walk was asked for while there is no safety contact. */
        fun onMissingObserver()
    }

    private val listeners = mutableListOf<OnChangeListener>()

    private val stored = prefs().getString(KEY, null)?.let { json.decodeFromString<Stored>(it) } ?: Stored()

    var subject: Subject? = stored.subject
    var observer: Observer? = stored.observer
        set(value) {
            field = value
            // A contact that accepts ends the wait for the invitation's reply.
            if (value != null) invitationToken = null
            changed()
        }
    var state: WalkMeHomeState = stored.state
        set(value) {
            field = value
            changed()
        }

    /** The push token the walk me home service has registered for this phone; null when none is. */
    var token: String? = stored.token

    /** The invitation the safety contact has not answered yet. */
    var invitationToken: String? = stored.invitationToken
        private set

    fun save() {
        val stored = Stored(subject, observer, invitationToken, token, state)
        prefs().edit().putString(KEY, json.encodeToString(stored)).apply()
    }

    /** An invitation was sent (or, with null, withdrawn). */
    fun setInvitationToken(token: String?) {
        invitationToken = token
        changed()
    }

    fun isWaitingForInviteResponse(): Boolean = invitationToken != null && observer == null

    fun addOnChangeListener(listener: OnChangeListener) {
        synchronized(listeners) { if (listener !in listeners) listeners += listener }
    }

    fun removeOnChangeListener(listener: OnChangeListener) {
        synchronized(listeners) { listeners -= listener }
    }

    /** Tells the listeners that a walk needs a safety contact that is not there. */
    fun notifyMissingObserver() {
        synchronized(listeners) { listeners.toList() }.forEach { it.onMissingObserver() }
    }

    private fun changed() {
        save()
        synchronized(listeners) { listeners.toList() }.forEach { it.onChanged() }
    }

    private fun prefs() = context.getSharedPreferences(STORAGE_NAME, Context.MODE_PRIVATE)

    companion object {
        private const val STORAGE_NAME = "distress"
        private const val KEY = "model"
        private val json = Json { ignoreUnknownKeys = true }

        @Volatile
        private var instance: DistressModel? = null

        /** The one of the running app. */
        @Synchronized
        fun getInstance(context: Context): DistressModel =
            instance?.takeIf { it.context == context.applicationContext }
                ?: DistressModel(context.applicationContext).also { instance = it }
    }
}
