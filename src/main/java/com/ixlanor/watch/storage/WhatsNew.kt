/*
 * Holds one announcement entry, tied to a feature and to the version that introduced it.
 */
package com.ixlanor.watch.storage

data class WhatsNew(
    val preconditions: () -> Boolean,
    val title: String,
    val header: String,
    val body: String,
    val animationFileName: String?,
    val introducedInVersion: Int,
    val updateName: String,
    val feature: WhatsNewFeature,
) {
    fun isRelevant(fromVersion: Int): Boolean {
        // The version check is strict: introducedInVersion 5 from version 5 is not relevant, and
        // then preconditions() is never called.
        return introducedInVersion > fromVersion && preconditions()
    }
}
