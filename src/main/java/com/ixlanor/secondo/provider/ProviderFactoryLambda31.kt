/*
 * Returns, by classId, either a helper's result or a message string naming the AWS SDK credential
 * property keys.
 */
package com.ixlanor.secondo.provider

import aws.sdk.kotlin.runtime.auth.credentials.ACCESS_KEY_ID
import aws.sdk.kotlin.runtime.auth.credentials.SECRET_ACCESS_KEY
import aws.sdk.kotlin.runtime.auth.credentials.SESSION_TOKEN

import com.ixlanor.secondo.screens.activity.`$r8$lambda$V2YuIRE_e4N1zOTzllca5Y_AvqM`
import com.ixlanor.watch.behaviour.types.FindPhoneFwApp

// Function0 that runs one of several lambdas, chosen by classId.
class ProviderFactoryLambda31(val classId: Int) : () -> Any? {
    override fun invoke(): Any? = when (classId) {
        0 -> ProviderFactory.`$r8$lambda$_9NSD8xnku_BvYuIDhu8fcfWG_s`()
        // Builds the text by joining the three imported SDK constants with slashes; it only forms
        // a string and reads no property.
        1 -> "Attempting to load credentials from system properties " + ACCESS_KEY_ID + "/" + SECRET_ACCESS_KEY + "/" + SESSION_TOKEN
        2 -> `$r8$lambda$V2YuIRE_e4N1zOTzllca5Y_AvqM`()
        else -> FindPhoneFwApp.`$r8$lambda$FGr35tCfgWn5BOy348WKUJWmvNI`()
    }
}
