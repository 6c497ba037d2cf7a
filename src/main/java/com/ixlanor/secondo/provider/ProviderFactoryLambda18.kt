/*
 * Wraps a single ProviderFactory helper as a no-argument function, returning its value.
 */
package com.ixlanor.secondo.provider

class ProviderFactoryLambda18 : () -> Any? {
    override fun invoke(): Any? = ProviderFactory.`$r8$lambda$Qk9AkdZOdX_fOhSTdItiFyFCfG0`()
}
