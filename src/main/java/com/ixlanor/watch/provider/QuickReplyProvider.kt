/*
 * Stores a fixed number of user-editable quick replies, one string per slot key, and falls back to
 * localized default texts for slots with nothing stored. Instances come only from the two
 * companion factories, one for call replies and one for text replies, each with its own storage
 * and three defaults. Saving rewrites every slot and then awaits the onChange callback supplied by
 * the caller.
 */
package com.ixlanor.watch.provider

import com.ixlanor.logger.debug
import com.ixlanor.watch.device.BasicStorage
import com.ixlanor.watch.device.StorageFactory
import com.ixlanor.watch.strings.Key
import com.ixlanor.watch.strings.getAppString

@OptIn(ExperimentalStdlibApi::class)
public class QuickReplyProvider private constructor(
    private val onChange: suspend () -> Unit,
    storageFactory: StorageFactory,
    storageName: String,
    public val maxReplies: Int,
    public val maxReplyLength: Int,
    private val defaultReplyIds: List<Key>,
) {
    private val prefs: BasicStorage = storageFactory.createStorage(storageName)

    private fun key(index: Int) = KEY_PREFIX + index

    /**
     * A stored empty string is non-null, so it hides that slot's default and is then dropped;
     * slots with neither value are dropped too.
     */
    public val repliesForWatch: List<String>
        get() = repliesWithDefaults.mapNotNull { (reply, default) -> reply ?: default }
            .filter { it.isNotEmpty() }

    /**
     * Always exactly maxReplies entries; slots past the end of the defaults list get a null
     * default.
     */
    public val repliesWithDefaults: List<ReplyWithDefault>
        get() = List(maxReplies) { index ->
            ReplyWithDefault(
                reply = prefs.getString(key(index)),
                default = defaultReplyIds.getOrNull(index)?.let { getAppString(it) },
            )
        }

    /**
     * Empty replies are removed before truncation, so the kept ones shift down to fill slots from
     * 0; e.g. ["", "Hi"] stores "Hi" in slot 0 and empty strings in the rest.
     */
    public suspend fun saveAndSyncReplies(replies: List<String>) {
        val enabledReplies = replies.filter { it.isNotEmpty() }
            .map { it.take(maxReplyLength) }

        for (i in 0 until maxReplies) {
            val replyAtIndex = enabledReplies.getOrElse(i) { "" }
            // Compared against what the watch list would show, stored value first, then default; a
            // slot with neither is null and so never equals the empty string.
            val originalReplyAtIndex = prefs.getString(key(i)) ?: defaultReplyIds.getOrNull(i)?.let { getAppString(it) }
            if (replyAtIndex != originalReplyAtIndex) {
                debug { "Quick reply changed, syncing" }
                // Clears the whole storage before writing, then writes all maxReplies keys, so
                // replies beyond maxReplies are discarded and onChange runs at most once per call.
                prefs.clear()
                for (j in 0 until maxReplies) {
                    prefs.put(key(j), enabledReplies.getOrElse(j) { "" })
                }
                onChange()
                return
            }
        }
    }

    public data class ReplyWithDefault(
        val reply: String?,
        val default: String?,
    )

    public companion object {
        public fun callQuickReplyStorage(
            onChange: suspend () -> Unit,
            storageFactory: StorageFactory,
        ): QuickReplyProvider = QuickReplyProvider(
            onChange = onChange,
            storageFactory = storageFactory,
            storageName = CALL_QUICK_REPLY_STORAGE,
            maxReplies = CALL_MAX_REPLIES,
            maxReplyLength = MAX_REPLY_LENGTH,
            defaultReplyIds = listOf(
                Key.filtered_notifications_call_handling_cant_talk_now,
                Key.filtered_notifications_call_handling_im_on_my_way,
                Key.filtered_notifications_call_handling_can_i_call_you_back_later,
            ),
        )

        public fun textQuickReplyStorage(
            onChange: suspend () -> Unit,
            storageFactory: StorageFactory,
        ): QuickReplyProvider = QuickReplyProvider(
            onChange = onChange,
            storageFactory = storageFactory,
            storageName = TEXT_QUICK_REPLY_STORAGE,
            maxReplies = TEXT_MAX_REPLIES,
            maxReplyLength = MAX_REPLY_LENGTH,
            defaultReplyIds = listOf(
                Key.filtered_notifications_text_reply_let_me_get_back_to_u,
                Key.filtered_notifications_text_reply_can_i_call_you_later,
                Key.filtered_notifications_text_reply_could_you_give_me_a_call,
            ),
        )

        private const val CALL_QUICK_REPLY_STORAGE = "callQuickReplyStorage"
        private const val TEXT_QUICK_REPLY_STORAGE = "textQuickReplyStorage"
        private const val KEY_PREFIX = "reply_"
        private const val CALL_MAX_REPLIES = 5
        private const val TEXT_MAX_REPLIES = 5
        private const val MAX_REPLY_LENGTH = 100
    }
}
