/*
 * Stores the privacy policy version the user last accepted, the current version, and whether the
 * update notification was shown, with each policy kept as JSON. On construction, if no accepted
 * policy exists yet, one is seeded from the construction timestamp and a legacy integer key, which
 * is then deleted. Callers record the latest policy with setCurrentPolicyVersion and record
 * consent with markUpdateAsAccepted.
 */
package com.ixlanor.watch.storage

import com.ixlanor.watch.device.StorageFactory
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlin.math.max

class PrivacyPolicyStorage(
    storageFactory: StorageFactory,
    currentTimestamp: Long,
) {
    @Serializable
    data class VersionedPrivacyPolicy(
        val major: Int,
        val minor: Int,
        val url: String,
    )

    companion object {
        const val STORAGE_NAME = "privacy_policy_update_storage"
        const val KEY_LAST_ACCEPTED_PRIVACY_POLICY = "lastAcceptedPrivacyPolicy"
        const val KEY_CURRENT_PRIVACY_POLICY = "currentPrivacyPolicy"
        const val KEY_LAST_SEEN_VERSION_OLD = "lastSeenVersion"
        const val KEY_POLICY_UPDATE_NOTIFICATION_SHOWN = "policyUpdateNotificationShown"

        internal val LAST_KNOWN_POLICY = VersionedPrivacyPolicy(1, 0, "https://www.brand.example/connected-watches-privacy-policy/")
    }

    private val storage = storageFactory.createStorage(STORAGE_NAME)
    private val version1ReleaseTimestamp = 1710370800000L // timestamp 2024-03-13 23:00:00 UTC

    private fun setCurrentPolicy(policy: VersionedPrivacyPolicy) = storage.put(
        KEY_CURRENT_PRIVACY_POLICY,
        Json.encodeToString(policy),
    )

    /**
     * Falls back to LAST_KNOWN_POLICY when no current policy has been stored.
     */
    internal fun getCurrentPolicy(): VersionedPrivacyPolicy = storage.getString(KEY_CURRENT_PRIVACY_POLICY)?.let {
        Json.decodeFromString<VersionedPrivacyPolicy>(it)
    } ?: LAST_KNOWN_POLICY

    private fun setLastAcceptedPolicy(policy: VersionedPrivacyPolicy?) = storage.put(
        KEY_LAST_ACCEPTED_PRIVACY_POLICY,
        Json.encodeToString(policy),
    )

    internal fun getLastAcceptedPolicy(): VersionedPrivacyPolicy? = storage.getString(KEY_LAST_ACCEPTED_PRIVACY_POLICY)?.let {
        Json.decodeFromString<VersionedPrivacyPolicy>(it)
    }

    internal var policyUpdateNotificationShown: Boolean
        get() = storage.getBoolean(KEY_POLICY_UPDATE_NOTIFICATION_SHOWN) ?: false
        set(value) {
            storage.put(KEY_POLICY_UPDATE_NOTIFICATION_SHOWN, value)
        }

    init {
        if (getLastAcceptedPolicy() == null) {
            val isPart1Accepted = if (currentTimestamp > version1ReleaseTimestamp) 1 else 0 // check if currentTimestamp is after version1ReleaseTimestamp
            val lastSeenVersionOld = storage.getInt(KEY_LAST_SEEN_VERSION_OLD)?.also {
                storage.remove(KEY_LAST_SEEN_VERSION_OLD)
            }
            // A higher legacy value wins, and the -1 default loses. Example: after the release
            // time with no legacy key, max(1, -1) = 1 records major 1; before it, 0 is recorded; a
            // legacy 2 gives 2.
            val newPolicy = max(isPart1Accepted, lastSeenVersionOld ?: -1)
            markUpdateAsAccepted(
                VersionedPrivacyPolicy(newPolicy, 0, "https://www.brand.example/connected-watches-privacy-policy/"),
            )
        }
    }

    /**
     * Only major numbers are compared. Accepted 1.0 against current 2.0 gives true, but against
     * 1.3 gives false. No accepted policy also gives true.
     */
    val shouldShowUpdate: Boolean get() = getLastAcceptedPolicy()?.let { it.major < getCurrentPolicy().major } ?: true

    fun markUpdateAsAccepted(privacyPolicy: VersionedPrivacyPolicy) {
        setLastAcceptedPolicy(privacyPolicy)
    }

    fun setCurrentPolicyVersion(policy: VersionedPrivacyPolicy): Boolean {
        // Equality covers major, minor and url. With nothing stored, the comparison is against
        // LAST_KNOWN_POLICY, so passing that value stores nothing and returns false.
        val newPolicy = getCurrentPolicy() != policy
        if (newPolicy) {
            setCurrentPolicy(policy)
        }
        return newPolicy
    }
}
