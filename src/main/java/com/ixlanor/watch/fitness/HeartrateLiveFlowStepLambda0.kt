/*
 * Wraps HeartrateLiveFlowHelpers3.liveFlowLambda0 as a no-argument function returning its result.
 */
package com.ixlanor.watch.fitness

internal class HeartrateLiveFlowStepLambda0 : kotlin.jvm.functions.Function0<Any?> {
    override fun invoke(): Any? {
        return HeartrateLiveFlowHelpers3.liveFlowLambda0()
    }
}
