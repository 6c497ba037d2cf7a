/*
 * Wraps one ProviderFactory helper as a no-argument function returning its result.
 */
package com.ixlanor.secondo.provider

class ProviderFactoryLambda3 : () -> Any? {
    override fun invoke(): Any? = ProviderFactory.`$r8$lambda$aRTIaa_2MANT6glJ4_WQinQlHKQ`()
}
