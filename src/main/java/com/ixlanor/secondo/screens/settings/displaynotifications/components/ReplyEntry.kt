/*
 * One editable reply row whose text and editing flag are observable Compose state.
 */
package com.ixlanor.secondo.screens.settings.displaynotifications.components

import androidx.compose.runtime.MutableState

data class ReplyEntry(val tempId: Int, val reply: MutableState<String>, val isEditing: MutableState<Boolean>)
