/*
 * Runs one of four static helpers, picked by the classId fixed at construction, and returns its
 * result unchanged.
 */
package com.ixlanor.secondo.provider

import com.ixlanor.commonui.`ComposableSingletons$BottomSheetScreenKt`
import com.ixlanor.secondo.behaviour.findphone.`ComposableSingletons$FindPhonePickerScreenKt`
import com.ixlanor.secondo.screens.debugsettings.graphs.DebugChartBase

// Function0 that runs one of several lambdas, chosen by classId.
class ProviderFactoryLambda11(val classId: Int) : () -> Any? {
    /**
     * Only 0, 1 and 2 are matched; any other Int, negatives included, falls through to the
     * DebugChartBase helper.
     */
    override fun invoke(): Any? = when (classId) {
        0 -> ProviderFactory.`$r8$lambda$V6YZRFmYfwpyNJXs1QW41XeNTVc`()
        1 -> `ComposableSingletons$BottomSheetScreenKt`.`$r8$lambda$rmUvF0y3Pep38LYHph8_pM8E6uo`()
        2 -> `ComposableSingletons$FindPhonePickerScreenKt`.`$r8$lambda$2As1_RECfw88Zow4vyCO0CngTvs`()
        else -> DebugChartBase.`$r8$lambda$0AIYHIP13ASFI2Bw76y1fR1PscA`()
    }
}
