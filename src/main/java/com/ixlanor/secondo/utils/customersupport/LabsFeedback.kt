package com.ixlanor.secondo.utils.customersupport

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.ixlanor.logger.warn
import com.ixlanor.secondo.R
import com.ixlanor.secondo.utils.AppUtils

/**
 * Opens the user's mail app on a new mail about the labs feature [feature], with the app's version in the subject.
 */
fun Context.showLabsFeedbackMail(feature: String) {
    val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
        .putExtra(Intent.EXTRA_SUBJECT, getString(R.string.labs_feedback_subject, feature, AppUtils.getVersionName(this)))
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        warn("LabsFeedback", throwable = e) { "No mail app for the feedback" }
    }
}
