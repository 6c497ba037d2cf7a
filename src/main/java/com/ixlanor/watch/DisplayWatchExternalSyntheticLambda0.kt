package com.ixlanor.watch

import com.ixlanor.secondo.provider.login.LoginViewModel

// Shared Function0 for several lambdas; classId selects which body runs.
class DisplayWatchExternalSyntheticLambda0(val classId: Int) : Function0<Any?> {

    /**
     * Only classId 0 reaches DisplayWatch; every other value, negative included, falls through to
     * LoginViewModel.createDefault().
     */
    override fun invoke(): Any? = when (classId) {
        0 -> DisplayWatch.`lambda$onConnectionChanged$lambda$15$lambda$14`()
        else -> LoginViewModel.createDefault()
    }
}
