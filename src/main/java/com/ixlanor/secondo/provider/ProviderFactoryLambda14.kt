/*
 * Runs one of four static helpers, picked by the classId fixed at construction, and returns its
 * result unchanged as Any?.
 */
package com.ixlanor.secondo.provider

import com.ixlanor.secondo.behaviour.findphone.`ComposableSingletons$FindPhoneScreenKt`
import com.ixlanor.secondo.screens.status.app.`ComposableSingletons$EolStatusScreenKt`
import com.ixlanor.watch.behaviour.types.DashboardApp

// Function0 that runs one of several lambdas, chosen by classId.
class ProviderFactoryLambda14(val classId: Int) : () -> Any? {
    /**
     * Values 0 to 2 map to specific helpers; every other Int, negatives included, goes to
     * DashboardApp.
     */
    override fun invoke(): Any? = when (classId) {
        0 -> ProviderFactory.`$r8$lambda$yOIrv65VY4sWO9_DixHt93reI7w`()
        1 -> `ComposableSingletons$FindPhoneScreenKt`.`$r8$lambda$6pdMlCvba5R81stb7KIEOj4Lc7o`()
        2 -> `ComposableSingletons$EolStatusScreenKt`.`$r8$lambda$FQIWLY8WoDWBa6_YLIgIyVC9ES4`()
        else -> DashboardApp.`$r8$lambda$ik8NIlc7KY_8wmIib1FlOAlJy_A`()
    }
}
