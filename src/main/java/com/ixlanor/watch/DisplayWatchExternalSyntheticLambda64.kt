/*
 * Captures a flag and a Mitmap and passes both unchanged to one handler.
 */
package com.ixlanor.watch

import com.ixlanor.watch.image.Mitmap

class DisplayWatchExternalSyntheticLambda64(
    val flag: Boolean,
    val mitmap: Mitmap
) : Function0<Any?> {

    override fun invoke(): Any? {
        return DisplayWatch.`setConfig$lambda$65`(flag, mitmap)
    }
}
