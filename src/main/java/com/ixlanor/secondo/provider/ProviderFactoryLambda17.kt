/*
 * Wraps one ProviderFactory helper as a no-argument function returning its result.
 */
package com.ixlanor.secondo.provider

class ProviderFactoryLambda17 : () -> Any? {
    override fun invoke(): Any? = ProviderFactory.`$r8$lambda$SiYdJqikMEBgJE8VLG1KTKVm6bo`()
}
