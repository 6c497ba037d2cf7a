/*
 * Gives an IFTTT feature its behaviour, which a subclass builds from a cloud-backed IFTTT API and
 * two check callbacks. initBehaviour must run first: it stores the context and creates the
 * behaviour, and both requiredPermissions and the permission check read them. The behaviour calls
 * back into checkPermissions and checkSetupNeeded. setup records a flag in a named storage once
 * the cloud returns a connect page, and that turns checkSetupNeeded false. Presses go to
 * sendIftttTrigger, which maps each one to a trigger and reports the cloud's answer through a
 * callback run in a coroutine on the shared scope.
 */
package com.ixlanor.secondo.behaviour.ifttt

import android.Manifest
import android.content.Context
import com.ixlanor.commoncloud.data.lambda.IftttTrigger
import com.ixlanor.secondo.behaviour.BehaviourPlugin
import com.ixlanor.secondo.behaviour.showFeatureIssueNotification
import com.ixlanor.secondo.provider.PermissionProvider
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.behaviourconfiguration.FeatureIssue
import com.ixlanor.watch.ServiceLocator
import com.ixlanor.watch.behaviour.Behaviour
import com.ixlanor.watch.behaviour.interfaces.IftttBehaviorInterface
import com.ixlanor.watch.behaviour.types.IftttApi
import com.ixlanor.watch.device.ButtonAction
import com.ixlanor.watch.location.Spot
import com.ixlanor.watch.utils.WatchLibResult
import kotlinx.coroutines.launch

/**
 * An IFTTT feature: its behaviour sends the presses to IFTTT through the cloud, with the phone's location when the
 * user turned that on. IFTTT needs setting up once: until the cloud has given the page where the user connects it.
 */
abstract class BaseIftttPlugin<T : Behaviour> : BehaviourPlugin<T> {
    override lateinit var behaviour: T
    private lateinit var context: Context
    /**
     * Opened on first use, so the storage is only created when a setup or a setup check needs it.
     */
    private val storage by lazy { ServiceLocator.storageFactory.createStorage(SETUP_STORAGE_NAME) }

    abstract fun createBehaviorInstance(
        api: IftttApi,
        checkPermissions: (Boolean) -> Boolean,
        checkSetupNeeded: (Boolean) -> Boolean,
    ): T

    override fun initBehaviour(context: Context) {
        this.context = context
        // The context is stored before the behaviour is built because the bound checkPermissions
        // reads it.
        behaviour = createBehaviorInstance(CloudIftttApi(), ::checkPermissions, ::checkSetupNeeded)
    }

    /** The location permissions, while the presses are to carry the location. */
    override fun requiredPermissions(): Array<String>? =
        if ((behaviour as IftttBehaviorInterface).locationEnabled) LOCATION_PERMISSIONS else null

    /**
     * True only when neither location permission is missing; on a miss with showUserFeedback set,
     * a feature issue notification names the feature by nameId.
     */
    private fun checkPermissions(showUserFeedback: Boolean): Boolean {
        val granted = PermissionProvider.filterMissingPermissions(LOCATION_PERMISSIONS, context).isEmpty()
        if (!granted && showUserFeedback) {
            showFeatureIssueNotification(context, context.getString(nameId), FeatureIssue.MissingPermissions)
        }
        return granted
    }

    /**
     * Setup is needed until the stored flag is true, so a missing key counts as not set up.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun checkSetupNeeded(showUserFeedback: Boolean): Boolean = storage.getBoolean(KEY_SET_UP) != true

    /** IFTTT through the cloud: a single, double or triple press is the trigger of that name. */
    private inner class CloudIftttApi : IftttApi {
        /**
         * A getter, so each call reads the provider that ProviderFactory holds at that moment.
         */
        private val cloud get() = ProviderFactory.cloudProvider

        override fun setup(callback: (url: String?) -> Unit) {
            ServiceLocator.scope.launch {
                // Any cloud failure becomes a null URL. The flag is stored only for a real URL,
                // and the callback gets the URL either way, from the coroutine rather than the
                // caller's thread.
                val url = cloud.setupIfttt().getOrNull()
                if (url != null) storage.put(KEY_SET_UP, true)
                callback(url)
            }
        }

        override fun sendIftttTrigger(action: ButtonAction, spot: Spot?, callback: (success: Boolean, triggerId: String?, errorMessage: String?) -> Unit) {
            // Example: a LongPress has no trigger, so the callback gets false, no trigger id and a
            // message at once, with no cloud call.
            val trigger = when (action) {
                ButtonAction.Press -> IftttTrigger.Single
                ButtonAction.DoublePress -> IftttTrigger.Double
                ButtonAction.TriplePress -> IftttTrigger.Triple
                else -> return callback(false, null, "No IFTTT trigger for $action")
            }
            ServiceLocator.scope.launch {
                // The coordinates are null when no spot is given. On success the result's own
                // value is passed as success; on failure the trigger's value is still passed as
                // the id, along with the failure's message.
                when (val result = cloud.sendIftttTriggerPress(trigger, spot?.latitude, spot?.longitude)) {
                    is WatchLibResult.Success -> callback(result.success, trigger.value, null)
                    is WatchLibResult.Failure -> callback(false, trigger.value, result.failure.message)
                }
            }
        }
    }

    private companion object {
        const val SETUP_STORAGE_NAME = "iftttSetup"
        const val KEY_SET_UP = "setUp"
        /**
         * Missing either permission counts as not granted, because the check needs the filtered
         * list to be empty.
         */
        val LOCATION_PERMISSIONS = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }
}
