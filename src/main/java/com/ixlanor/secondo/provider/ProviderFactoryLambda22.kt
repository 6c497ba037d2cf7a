package com.ixlanor.secondo.provider

import com.ixlanor.secondo.screens.workout.utils.`$r8$lambda$wxN5ly5Kgd_g5crcRurWuT3ySog`

// Function0 that runs one of several lambdas, chosen by classId.
class ProviderFactoryLambda22(val classId: Int) : () -> Any? {
    /**
     * Every classId except 0 runs the top-level lambda imported from workout.utils.
     */
    override fun invoke(): Any? = when (classId) {
        0 -> ProviderFactory.`$r8$lambda$vEiydBHBbU0fjpQbESQVFbUWyIo`()
        else -> `$r8$lambda$wxN5ly5Kgd_g5crcRurWuT3ySog`()
    }
}
