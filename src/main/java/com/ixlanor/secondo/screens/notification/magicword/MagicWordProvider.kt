package com.ixlanor.secondo.screens.notification.magicword

import android.content.Context
import androidx.core.content.edit
import com.ixlanor.secondo.KronabyApplication
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * The user's magic words, newest first: a notification whose text holds one reaches the watch.
 */
object MagicWordProvider {
    private const val KEY_WORDS = "key_words"
    private val serializer = ListSerializer(KeyWord.serializer())
    private val prefs get() = KronabyApplication.context.getSharedPreferences("magic_words", Context.MODE_PRIVATE)

    fun getAllKeyWords(): List<KeyWord> = prefs.getString(KEY_WORDS, null)?.let { Json.decodeFromString(serializer, it) } ?: emptyList()

    /** Adds [keyWord] first, as the magic word screen lists it. */
    fun addKeyWord(keyWord: KeyWord) = save(listOf(keyWord) + getAllKeyWords())

    /** Removes the word at [index] of [getAllKeyWords]. */
    fun removeKeyWord(index: Int) = save(getAllKeyWords().filterIndexed { i, _ -> i != index })

    private fun save(words: List<KeyWord>) {
        prefs.edit { putString(KEY_WORDS, Json.encodeToString(serializer, words)) }
    }
}
