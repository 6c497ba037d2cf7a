/*
 * Puts a FeatureIssue into an Intent extra for MainActivity and reads it back later; both steps
 * use the same private key.
 */
package com.ixlanor.secondo.screens

import android.content.Context
import android.content.Intent
import androidx.core.content.IntentCompat
import com.ixlanor.secondo.screens.behaviourconfiguration.FeatureIssue
import java.io.Serializable

object FeatureIssueIntentHelper {

    private const val EXTRA_FEATURE_ISSUE = "feature_issue"

    /** Opens the app with [featureIssue], to be fixed there. */
    fun createIntent(context: Context, featureIssue: FeatureIssue): Intent =
        Intent(context, MainActivity::class.java).putExtra(EXTRA_FEATURE_ISSUE, featureIssue)

    /**
     * Returns null when the extra is missing or is not a FeatureIssue; IntentCompat picks the
     * lookup that fits the platform version.
     */
    fun getFeatureIssue(intent: Intent): Serializable? {
        return IntentCompat.getSerializableExtra(intent, EXTRA_FEATURE_ISSUE, FeatureIssue::class.java)
    }
}
