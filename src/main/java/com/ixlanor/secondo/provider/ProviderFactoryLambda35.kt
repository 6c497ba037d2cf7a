/*
 * Wraps one ProviderFactory helper as a no-argument function returning its result.
 */
package com.ixlanor.secondo.provider

class ProviderFactoryLambda35 : () -> Any? {
    override fun invoke(): Any? = ProviderFactory.`$r8$lambda$uc7iws8Q9X19EIOdUXm4y4bUj4Q`()
}
