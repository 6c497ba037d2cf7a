package com.ixlanor.secondo.behaviour.distress.api

import android.content.Context
import android.content.Intent
import com.ixlanor.commoncloud.wmh.Subject
import com.ixlanor.commoncloud.wmh.WalkMeHomeProvider
import com.ixlanor.commoncloud.wmh.api.FollowMeLocation
import com.ixlanor.secondo.behaviour.distress.model.DistressModel
import com.ixlanor.secondo.behaviour.distress.service.DistressFirebaseInstanceIdService
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.watch.behaviour.distress.WalkMeHomeState

/**
 * Walk me home through its cloud service: the walker's registration, the invitation of a safety contact, the walk
 * and the alarm. Each call keeps its outcome in the [DistressModel].
 */
class DistressApi private constructor(private val context: Context) {

    private val provider = WalkMeHomeProvider(ProviderFactory.poolIdProvider.isOnSandbox())
    private val model get() = DistressModel.getInstance(context)

    /**
     * Registers [subject] with the service unless it already is, keeps the registered walker and has the phone's
     * push token registered for it. Throws when the service refuses the walker.
     */
    suspend fun registerSubject(subject: Subject) {
        if (subject.isRegistered()) return
        val registered = provider.createUser(subject) ?: throw IllegalStateException("The walker was not registered")
        model.subject = registered
        model.state = WalkMeHomeState.Registered
        context.sendBroadcast(Intent(context, DistressFirebaseInstanceIdService::class.java))
    }

    /** A new invitation for a safety contact to follow the walker; null when the service gave none. */
    suspend fun getInvitationToken(): String? {
        val userId = model.subject?.userId ?: return null
        return provider.getInvitation(userId)
    }

    /** Withdraws the pending invitation; true when there is none left. */
    suspend fun cancelInvitation(): Boolean {
        val token = model.invitationToken ?: return true
        if (!provider.cancelInvitation(token)) return false
        model.setInvitationToken(null)
        return true
    }

    /** Has the service stop the safety contact following the walker; the caller forgets the contact. */
    suspend fun removeObserver(): Boolean {
        val walkerId = model.subject?.userId ?: return false
        val observerId = model.observer?.userId ?: return false
        return provider.removeObserver(walkerId, observerId)
    }

    /**
     * Tells the service and the safety contact that the walk is now in [state], with the walker at [location], and
     * keeps that state; false when the service did not take it.
     */
    suspend fun followMeHome(state: WalkMeHomeState, location: FollowMeLocation?): Boolean {
        val subject = model.subject ?: return false
        val observer = model.observer ?: return false
        subject.location = location ?: subject.location
        if (!provider.followMeHome(subject, observer, state.name)) return false
        model.state = state
        return true
    }

    /** The walker is home: the walk ends. */
    suspend fun home(): Boolean = followMeHome(WalkMeHomeState.Idle, null)

    /** Sends where the walker now is; throws when the service cannot be reached. */
    suspend fun updateLocation(location: FollowMeLocation): Boolean {
        val userId = model.subject?.userId ?: return false
        model.subject?.location = location
        return provider.updateLocation(userId, location)
    }

    companion object {
        @Volatile
        private var instance: DistressApi? = null

        /** The one of the running app. */
        @Synchronized
        fun getInstance(context: Context): DistressApi =
            instance?.takeIf { it.context == context.applicationContext }
                ?: DistressApi(context.applicationContext).also { instance = it }
    }
}
