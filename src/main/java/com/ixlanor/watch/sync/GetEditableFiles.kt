/*
 * Immutable six-field value; data class equality and copy cover every field.
 */
package com.ixlanor.watch.sync

data class GetEditableFiles(
    val id: Long,
    val directory: String,
    val name: String,
    val hash: String,
    val size: Int,
    val pathHash: String,
)
