package com.ixlanor.secondo.provider

import com.ixlanor.secondo.screens.debugsettings.graphs.DebugChartBase

// Function0 that runs one of several lambdas, chosen by classId.
class ProviderFactoryLambda10(val classId: Int) : () -> Any? {
    /**
     * Any classId other than 0 falls through to the DebugChartBase lambda; none is rejected.
     */
    override fun invoke(): Any? = when (classId) {
        0 -> ProviderFactory.`$r8$lambda$egZfwYy2YEdk5R2L3TxgJc5gir4`()
        else -> DebugChartBase.`$r8$lambda$pD6Ciei2X08N1vbapZVEsgflMD0`()
    }
}
