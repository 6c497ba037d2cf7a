/*
 * Wraps one ProviderFactory helper as a no-argument function returning its result.
 */
package com.ixlanor.secondo.provider

class ProviderFactoryLambda38 : () -> Any? {
    override fun invoke(): Any? = ProviderFactory.`$r8$lambda$Kgvo3R1xeSxKV1Fto5sBwOMDskY`()
}
