/*
 * Exposes a single ProviderFactory helper as a no-argument function and returns its value.
 */
package com.ixlanor.secondo.provider

class ProviderFactoryLambda36 : () -> Any? {
    override fun invoke(): Any? = ProviderFactory.`$r8$lambda$cP7bNZPVe7wfdla0LeiTE3d2yFU`()
}
