package com.ixlanor.watch.sync

import com.ixlanor.secondo.screens.debugsettings.`ComposableSingletons$DebugSettingsScreenKt`

// One class shared by two unrelated lambdas; classId picks the body to run.
class FilesQueriesLambda27(
    private val classId: Int,
) : Function1<Any?, Any?> {
    /**
     * Branch 0 expects a Function1 and every other classId a Float; a wrong pairing fails when
     * invoked.
     */
    override fun invoke(p1: Any?): Any? = when (classId) {
        0 -> FilesQueries.`$r8$lambda$Rj2SiAFMdMvFsBQTGWB5SECkAFk`(p1 as Function1<*, *>)
        else -> `ComposableSingletons$DebugSettingsScreenKt`.`$r8$lambda$24_BRgG8J9FgYhz_y858XW0i_xE`(p1 as Float)
    }
}
