/*
 * Wraps HeartrateLiveFlowHelpers.liveFlowLambda1 as a no-argument function returning its result.
 */
package com.ixlanor.watch.fitness

internal class HeartrateLiveFlowLambda1 : kotlin.jvm.functions.Function0<Any?> {
    override fun invoke(): Any? {
        return HeartrateLiveFlowHelpers.liveFlowLambda1()
    }
}
