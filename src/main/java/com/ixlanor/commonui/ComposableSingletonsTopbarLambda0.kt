/*
 * Wraps ComposableSingletonsTopbar.topbarBoxLambda as a Function3 class, forwarding the box scope,
 * composer and change flags unchanged.
 */
package com.ixlanor.commonui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composer

class ComposableSingletonsTopbarLambda0 :
    Function3<BoxScope, Composer, Int, Unit> {
    override operator fun invoke(scope: BoxScope, composer: Composer, changed: Int): Unit {
        return ComposableSingletonsTopbar.topbarBoxLambda(scope, composer, changed)
    }
}
