package com.ixlanor.secondo.provider

import com.ixlanor.watch.behaviour.types.FindPhoneFwApp

// Function0 that runs one of several lambdas, chosen by classId.
class ProviderFactoryLambda28(val classId: Int) : () -> Any? {
    override fun invoke(): Any? = when (classId) {
        0 -> ProviderFactory.`$r8$lambda$bYWE_uuwvXCBZJYjlWl6l2Xz8gE`()
        // Case 1 only returns a constant message; other nonzero ids, negatives included, run
        // FindPhoneFwApp's lambda.
        1 -> "retrieving assumed credentials via web identity"
        else -> FindPhoneFwApp.`$r8$lambda$7UlI_GHLa2PWa1iG8uF773LE2HE`()
    }
}
