package com.ixlanor.commonui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composer

object ComposableSingletonsTopbar {
    /**
     * TopBar's default trailing content, in its compiled form (scope, composer, changed flags):
     * it draws nothing.
     */
    @JvmField
    val topbarBoxLambda: Function3<BoxScope, Composer, Int, Unit> = { _, _, _ -> }
}
