/*
 * Binds one captured value into a Function1 and forwards it with the invoke argument to one of two
 * static targets: classId 0 pairs a captured Function2 with a SqlCursor, and any other value pairs
 * a captured ComposeView with a String.
 */
package com.ixlanor.watch.fitness

import androidx.compose.ui.platform.ComposeView
import app.cash.sqldelight.db.SqlCursor
import com.ixlanor.secondo.behaviour.webhook.WebhookFragment

class `FitnessQueries$$ExternalSyntheticLambda166`(
    @JvmField val classId: Int,
    @JvmField val captured: Any?,
) : Function1<Any?, Any?> {
    override fun invoke(p0: Any?): Any? {
        // classId picks the target lambda
        return when (classId) {
            0 -> FitnessQueries.`$r8$lambda$oQkzIVym3CNBwdfaEkbz3Ad0YDw`(
                captured as Function2<Any?, Any?, Any?>?,
                p0 as SqlCursor?,
            )
            else -> WebhookFragment.`$r8$lambda$Y0nWR84RvFJ15jpC_BYBchSggqE`(
                captured as ComposeView?,
                p0 as String?,
            )
        }
    }
}
