/*
 * Adapts a static PreferenceProvider call into a Function0, returning its result unchanged.
 */
package com.ixlanor.watch.provider.preferences

class PreferenceProviderLambda6 : Function0<Any?> {
    override fun invoke(): Any? {
        return PreferenceProvider.r8LambdaJiJWUPkeFslWQ9r8VR9yj5xfsSw()
    }
}
