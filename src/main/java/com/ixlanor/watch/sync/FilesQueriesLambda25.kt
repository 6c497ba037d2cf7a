package com.ixlanor.watch.sync

import androidx.compose.ui.graphics.GraphicsLayerScope
import com.ixlanor.secondo.screens.reauthenticate.ReauthenticateScreenKt

// One class shared by three unrelated lambdas; classId picks the body to run.
class FilesQueriesLambda25(
    private val classId: Int,
) : Function1<Any?, Any?> {
    /**
     * Only 0 and 1 are matched exactly; every other classId takes the ReauthenticateScreenKt
     * branch.
     */
    override fun invoke(p1: Any?): Any? = when (classId) {
        0 -> FilesQueries.`$r8$lambda$_3N0CMbdrJ7qpHUe30eNfMpqF8Q`(p1 as Int)
        1 -> Unit
        else -> ReauthenticateScreenKt.`$r8$lambda$gpEkWNfb79Dve9YuYEsQWC5BqkE`(p1 as GraphicsLayerScope)
    }
}
