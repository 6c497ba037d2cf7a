package com.ixlanor.secondo.provider

import com.ixlanor.secondo.screens.status.distress.`ComposableSingletons$DistressWalkBottomDialogKt`

// Function0 that runs one of several lambdas, chosen by classId.
class ProviderFactoryLambda9(val classId: Int) : () -> Any? {
    /**
     * Only classId 0 calls ProviderFactory; all others run the DistressWalkBottomDialogKt
     * singleton's lambda.
     */
    override fun invoke(): Any? = when (classId) {
        0 -> ProviderFactory.`$r8$lambda$tecUVZCZOI94Of3iUomL1by7bhE`()
        else -> `ComposableSingletons$DistressWalkBottomDialogKt`.`$r8$lambda$_oYNIzx1lCrk32f9v_LxysrG1ww`()
    }
}
