/*
 * Exposes a single ProviderFactory helper as a no-argument function and returns its value.
 */
package com.ixlanor.secondo.provider

class ProviderFactoryLambda39 : () -> Any? {
    override fun invoke(): Any? = ProviderFactory.`$r8$lambda$_kd4sDYgD9VlMVk10SQsZTrG_uo`()
}
