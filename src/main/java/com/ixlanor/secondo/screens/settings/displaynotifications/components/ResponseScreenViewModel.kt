package com.ixlanor.secondo.screens.settings.displaynotifications.components

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.ixlanor.secondo.screens.onboarding.PermissionState
import com.ixlanor.watch.provider.QuickReplyProvider

import kotlinx.coroutines.flow.MutableStateFlow

class ResponseScreenViewModel(replies: List<QuickReplyProvider.ReplyWithDefault>, private val maxReplies: Int, val maxReplyLength: Int) {
    val permissionState: MutableStateFlow<PermissionState> = MutableStateFlow(PermissionState.Idle)

    private var nextId = 1
    val replies: MutableState<List<ReplyEntry>>

    init {
        val nonEmptyReplies = replies.map {
            // Uses the user's reply, else the default; entries with neither become empty and are
            // dropped.
            it.reply ?: it.default ?: ""
        }.filter { it.length > 0 }
        // Always offer one empty slot for a new reply, within the limit.
        val withEmptySlot = nonEmptyReplies + listOf("")
        // With 3 stored replies and maxReplies 3, the empty slot is cut off. A maxReplies of 0
        // leaves no entries.
        val take = withEmptySlot.take(maxReplies)
        val replyEntries = take.map {
            ReplyEntry(nextId++, mutableStateOf(it), mutableStateOf(false))
        }
        this.replies = mutableStateOf(replyEntries)
    }

    fun edit(tempId: Int, isEditing: Boolean) {
        // At most one entry edits at a time; isEditing false clears editing on all.
        replies.value.forEach { it.isEditing.value = isEditing && it.tempId == tempId }
        refreshList()
    }

    fun refreshList() {
        val entries = replies.value
        // Empty entries are dropped unless being edited, so an emptied reply disappears once
        // editing ends.
        val filteredList = entries.filter { it.reply.value.length > 0 || it.isEditing.value }
        val visibleList = filteredList.take(maxReplies)
        val isEditingEmpty = visibleList.any { it.isEditing.value && it.reply.value.length == 0 }
        // Append an empty entry unless an empty one is already being edited.
        if (visibleList.size < maxReplies && !isEditingEmpty) {
            // Takes a fresh id from nextId, so ids are never reused.
            replies.value = visibleList + ReplyEntry(nextId++, mutableStateOf(""), mutableStateOf(false))
        } else {
            replies.value = visibleList
        }
    }
}
