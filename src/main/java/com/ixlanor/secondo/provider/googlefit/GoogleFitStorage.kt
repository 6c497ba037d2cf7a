/*
 * Declares three private preference keys for the steps, heart-rate and calories uploads.
 */
package com.ixlanor.secondo.provider.googlefit

private const val KEY_LAST_UPLOAD_STEPS = "lastStepsUpload"
private const val KEY_LAST_UPLOAD_HEART_RATE = "lastHeartRateUpload"
private const val KEY_LAST_UPLOAD_CALORIES = "lastCaloriesUpload"
