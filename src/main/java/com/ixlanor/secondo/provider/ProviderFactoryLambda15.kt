/*
 * Returns either a helper's result or a fixed message string, depending on classId.
 */
package com.ixlanor.secondo.provider

import com.ixlanor.secondo.behaviour.findphone.`ComposableSingletons$FindPhoneScreenKt`

// Function0 that runs one of several lambdas, chosen by classId.
class ProviderFactoryLambda15(val classId: Int) : () -> Any? {
    override fun invoke(): Any? = when (classId) {
        0 -> ProviderFactory.`$r8$lambda$IYOU0bpBpK8fRYM46GEwgphsKUQ`()
        // Case 1 calls nothing and returns the same string on every invocation.
        1 -> "Attempting to load token from file using legacy format"
        else -> `ComposableSingletons$FindPhoneScreenKt`.`$r8$lambda$nDbDN3XLBTl0RKTI2odat2mvans`()
    }
}
