/*
 * Serializable keyword whose unique id joins the text with a number that is set only once.
 */
package com.ixlanor.secondo.screens.notification.magicword

import kotlinx.serialization.Serializable

@Serializable
data class KeyWord(
    @JvmField
    var keyword: String? = null,
    var currentId: Int = -1,
) {
    fun generateUniqueId(currentId: Int) {
        // -1 marks the id as unset, so later calls keep the first id.
        if (this.currentId == -1) {
            this.currentId = currentId
        }
    }

    fun getUniqueId(): String = "$keyword$currentId"

    override fun toString(): String = "KeyWord: $keyword"
}
