package com.ixlanor.secondo.provider

import com.ixlanor.secondo.screens.status.app.`$r8$lambda$pe4neCGnkR_b0e_aj4ZvDA1rY54`

// Function0 that runs one of several lambdas, chosen by classId.
class ProviderFactoryLambda23(val classId: Int) : () -> Any? {
    /**
     * Any classId besides 0 runs the top-level lambda from status.app.
     */
    override fun invoke(): Any? = when (classId) {
        0 -> ProviderFactory.`$r8$lambda$suZkPPqRnnxE1zZWCRxhllkl9pA`()
        else -> `$r8$lambda$pe4neCGnkR_b0e_aj4ZvDA1rY54`()
    }
}
