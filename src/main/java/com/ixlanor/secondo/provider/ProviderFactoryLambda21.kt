package com.ixlanor.secondo.provider

import com.ixlanor.secondo.screens.activity.`$r8$lambda$CIptqYelLtzpZFdZjFZlYa25BFI`

// Function0 that runs one of several lambdas, chosen by classId.
class ProviderFactoryLambda21(val classId: Int) : () -> Any? {
    /**
     * Only classId 0 reaches ProviderFactory; every other value runs the screens.activity lambda.
     */
    override fun invoke(): Any? = when (classId) {
        0 -> ProviderFactory.`$r8$lambda$V037c80inbHTKKsulfNqg_frhQs`()
        else -> `$r8$lambda$CIptqYelLtzpZFdZjFZlYa25BFI`()
    }
}
