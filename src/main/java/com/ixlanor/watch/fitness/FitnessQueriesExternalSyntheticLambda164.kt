/*
 * Stateless Function1 that dispatches on classId: 0 forwards a function argument to
 * FitnessQueries, and any other value forwards a String to the WebhookScreenKt singletons target.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.secondo.behaviour.webhook.`ComposableSingletons$WebhookScreenKt`

class `FitnessQueries$$ExternalSyntheticLambda164`(
    @JvmField val classId: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p0: Any?): Any? {
        // classId picks the target lambda
        return when (classId) {
            0 -> FitnessQueries.`$r8$lambda$IgJkP6noUQVbZiGVrygWios_I_U`(p0 as Function1<Any?, Any?>?)
            else -> `ComposableSingletons$WebhookScreenKt`.`$r8$lambda$smNesp6NT6JpSb8_gKg19ODzDec`(p0 as String?)
        }
    }
}
