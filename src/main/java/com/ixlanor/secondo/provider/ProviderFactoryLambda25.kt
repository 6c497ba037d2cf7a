/*
 * Wraps one ProviderFactory helper as a no-argument function returning its result.
 */
package com.ixlanor.secondo.provider

class ProviderFactoryLambda25 : () -> Any? {
    override fun invoke(): Any? = ProviderFactory.`$r8$lambda$Qy3gAwaw1P4f_IC2e_T3su2QioM`()
}
