/*
 * Exposes a single ProviderFactory helper as a no-argument function and returns its value.
 */
package com.ixlanor.secondo.provider

class ProviderFactoryLambda27 : () -> Any? {
    override fun invoke(): Any? = ProviderFactory.`$r8$lambda$_7Mtx7Njr710MdE9c7sfTXkNa4Q`()
}
