package com.ixlanor.secondo.provider

import com.ixlanor.watch.behaviour.types.FindPhoneFwApp

// Function0 that runs one of several lambdas, chosen by classId.
class ProviderFactoryLambda32(val classId: Int) : () -> Any? {
    /**
     * Only classId 0 reaches ProviderFactory; all other values run FindPhoneFwApp's lambda.
     */
    override fun invoke(): Any? = when (classId) {
        0 -> ProviderFactory.`$r8$lambda$2iJRX8tUdfJLhqM5Ak7zH8jca_8`()
        else -> FindPhoneFwApp.`$r8$lambda$hvt7GulkffhOc96tUcJFdYsLgoc`()
    }
}
