/*
 * Wraps one ProviderFactory helper as a no-argument function returning its result.
 */
package com.ixlanor.secondo.provider

class ProviderFactoryLambda7 : () -> Any? {
    override fun invoke(): Any? = ProviderFactory.`$r8$lambda$RKWMy8hn3NZgWzPr1SdVp3FK3BY`()
}
