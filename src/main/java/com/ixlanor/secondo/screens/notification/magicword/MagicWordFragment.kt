/*
 * Shows a Compose screen listing keywords from MagicWordProvider and keeps that list and the
 * provider in step as words are added or removed. The words live in a SnapshotStateList, so every
 * add or remove recomposes MagicWordScreen. A new word gets an id one above the current maximum,
 * is stored in the provider and is inserted at the front of the list. A removal passes the same
 * index to both the provider and the local list.
 */
package com.ixlanor.secondo.screens.notification.magicword

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.platform.ComposeView
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.notification.configuration.item.NotificationItemConstants
import com.ixlanor.secondo.screens.notification.NotificationDetailsFragment
import com.ixlanor.secondo.utils.customersupport.showLabsFeedbackMail
import com.ixlanor.secondo.widget.compose.BrandTheme

class MagicWordFragment : NotificationDetailsFragment() {
    override val name: String
        get() = "MagicWord"

    /**
     * Filled once, when the fragment object is built, so each fragment instance starts from the
     * provider's keywords at that moment.
     */
    private val words = SnapshotStateList<KeyWord>().apply {
        addAll(MagicWordProvider.getAllKeyWords())
        generateUniqueIds(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_notification_plain, container, false).apply {
            initView(this)

            // The !! makes a layout without cv_base fail here with an exception instead of
            // silently showing nothing.
            findViewById<ComposeView>(R.id.cv_base)!!.apply {
                setContent {
                    BrandTheme {
                        MagicWordScreen(
                            analyticsName = NotificationItemConstants.getNotificationName(type),
                            words = words,
                            onBackClick = {
                                mainController.goBack()
                            },
                            onAdd = { keyWord ->
                                KeyWord(keyWord).apply {
                                    // An empty list gives id 0, and a list holding ids 3 and 7
                                    // gives 8.
                                    generateUniqueId(words.maxOfOrNull { it.currentId }?.plus(1) ?: 0)
                                    MagicWordProvider.addKeyWord(this)
                                    words.add(0, this)
                                }
                            },
                            onRemove = { index ->
                                MagicWordProvider.removeKeyWord(index)
                                words.removeAt(index)
                            },
                            onFeedback = { feedback ->
                                context.showLabsFeedbackMail(feedback)
                            }
                        )
                    }
                }
            }
        }
}

// Gives each word an id one above the highest id currently in the list.
private fun generateUniqueIds(list: List<KeyWord>) {
    var newId = 0
    list.forEach {
        // The maximum is recomputed over the whole list on each pass, so it sees whatever earlier
        // generateUniqueId calls changed; the fallback to newId can only apply to an empty list,
        // where the loop never runs.
        newId = list.maxOfOrNull { it.currentId }?.plus(1) ?: newId
        it.generateUniqueId(newId)
    }
}
