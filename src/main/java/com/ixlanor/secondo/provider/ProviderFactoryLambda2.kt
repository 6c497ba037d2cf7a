package com.ixlanor.secondo.provider

import com.ixlanor.watch.behaviour.types.FindPhoneFwApp

// Function0 that runs one of several lambdas, chosen by classId.
class ProviderFactoryLambda2(val classId: Int) : () -> Any? {
    override fun invoke(): Any? = when (classId) {
        0 -> ProviderFactory.`$r8$lambda$A4_DzjcGV1hiq2IvImo9v5ccJaU`()
        // Case 1 yields a fixed message string; any other nonzero id runs the FindPhoneFwApp
        // lambda.
        1 -> "sts refused to grant assumed role credentials from web identity"
        else -> FindPhoneFwApp.`$r8$lambda$xR32ego7GEH21_nYbsJuel3h0No`()
    }
}
