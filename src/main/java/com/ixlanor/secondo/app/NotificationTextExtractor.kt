/*
 * Reads the extras bundle of a posted status bar notification and turns it into forms other code
 * can use: a flat lowercase list of its text fields for matching, NotificationData records built
 * from the messaging style or from title and text, and contact lookups for the people attached.
 * getTexts and getNotificationData each read the extras on their own. getPhoneNumberLookupUris and
 * getEmailAddresses both start from getPeople, which merges the people string array with Person
 * URIs on API 28 and up. A notification with no extras yields an empty list from every public
 * method.
 */
package com.ixlanor.secondo.app

import android.app.Notification
import android.app.Notification.MessagingStyle.Message
import android.app.Person
import android.net.Uri
import android.net.Uri.parse
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES
import android.os.Bundle
import android.os.Parcelable
import android.provider.ContactsContract
import android.service.notification.StatusBarNotification
import androidx.core.app.NotificationCompat.MessagingStyle
import com.ixlanor.logger.verbose
import com.ixlanor.secondo.KronabyApplication
import java.util.Locale

object NotificationTextExtractor {

    private const val tag = "MessageNotificationHandler"
    /**
     * Bundle keys that asMessage reads from each entry of EXTRA_MESSAGES.
     */
    private const val KEY_TEXT: String = "text"
    private const val KEY_TIMESTAMP: String = "time"
    private const val KEY_SENDER: String = "sender"
    private const val KEY_DATA_MIME_TYPE: String = "type"
    private const val KEY_DATA_URI: String = "uri"

    /**
     * Collects, in this order, the fixed keys, text lines, remote input history, conversation
     * title, the last message's texts, people names and the self name, keeping duplicates.
     */
    @JvmStatic
    fun getTexts(sbn: StatusBarNotification): ArrayList<String> {

        val extras = sbn.notification?.extras ?: return arrayListOf()
        val keys = listOf(
            Notification.EXTRA_TITLE,
            Notification.EXTRA_TITLE_BIG,
            Notification.EXTRA_TEXT,
            Notification.EXTRA_SUB_TEXT,
            Notification.EXTRA_INFO_TEXT,
            Notification.EXTRA_SUMMARY_TEXT,
            Notification.EXTRA_BIG_TEXT,
        )
        // Missing keys are dropped, so a notification with only a title and text gives two
        // entries.
        val texts = keys.mapNotNull { key -> extras.getCharSequence(key) }
            .map { it.toString() }
            .toMutableList()

        val textLines = extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES)?.asList()?.mapNotNull { it?.toString() } ?: listOf()
        texts += textLines

        val remoteInputHistory = extras.getCharSequenceArray(Notification.EXTRA_REMOTE_INPUT_HISTORY)?.asList()?.mapNotNull { it?.toString() } ?: listOf()
        texts += remoteInputHistory

        val conversationTitle = extras.getCharSequence(Notification.EXTRA_CONVERSATION_TITLE)?.toString()
        conversationTitle?.let { texts += it }

        // Non-Bundle entries are filtered out, and bundles that asMessage rejects are removed by
        // mapNotNull.
        val messages = extras.getParcelableArray(Notification.EXTRA_MESSAGES)
            ?.filterIsInstance<Bundle>()
            ?.mapNotNull { asMessage(it) }
        // Only the last message contributes its sender and text, through List<Message>.getTexts.
        val messageTexts = messages?.getTexts() ?: listOf()
        texts += messageTexts

        // On API 28 and up, names come from Person objects; below that, the raw EXTRA_PEOPLE
        // strings are added as they are.
        val people: List<String?>
        val selfDisplayName: String?
        if (SDK_INT >= VERSION_CODES.P) {
            people = extras.getParcelableArrayList<Person>(Notification.EXTRA_PEOPLE_LIST)?.map { it.name?.toString() } ?: listOf()
            selfDisplayName = extras.getParcelable<Person>(Notification.EXTRA_MESSAGING_PERSON)?.name?.toString()
        } else {
            people = extras.getStringArray(Notification.EXTRA_PEOPLE)?.toList() ?: listOf()
            selfDisplayName = extras.getCharSequence(Notification.EXTRA_SELF_DISPLAY_NAME)?.toString()
        }
        texts += people.filterNotNull()
        selfDisplayName?.let { texts += it }

        // Lowercasing uses the device's default locale, so matching results can differ between
        // locales.
        return texts.map { it.lowercase(Locale.getDefault()) }.let { ArrayList(it) }
    }

    /**
     * Prefers messaging-style records. Otherwise it returns one non-message record from title and
     * text, or an empty list when both are missing.
     */
    fun getNotificationData(sbn: StatusBarNotification): List<NotificationData> {
        val extras = sbn.notification?.extras ?: return listOf()

        // The literal string "null" counts as missing, just like blank text.
        val title = extras.getCharSequence(Notification.EXTRA_TITLE)?.toString().takeUnless { it == "null" || it.isNullOrBlank() }
        // Below API 28 there is no self key, so only messages without a person count as
        // self-created.
        val selfKey: String? = if (SDK_INT >= VERSION_CODES.P) {
            extras.getParcelable<Parcelable>(Notification.EXTRA_MESSAGING_PERSON)?.let { (it as? Person)?.key }
        } else {
            null
        }

        val style = MessagingStyle.extractMessagingStyleFromNotification(sbn.notification)

        // A style with no messages gives an empty list, not null, so it returns here without
        // falling back to title and text.
        getNotificationDataFromMessageStyle(title, style, selfKey)?.also {
            return it
        }

        val text = extras.getCharSequence(Notification.EXTRA_TEXT)?.toString()?.takeUnless { it == "null" || it.isNullOrBlank() }

        if (title == null && text == null) {
            verbose(tag) { "Notification was empty, returning" }
            return emptyList()
        }
        return listOf(NotificationData(sbn.postTime, isMessage = false, title, text))
    }

    /**
     * Returns null only when there is no style, which tells the caller to use the plain title and
     * text instead.
     */
    private fun getNotificationDataFromMessageStyle(title: String?, style: MessagingStyle?, selfKey: String?): List<NotificationData>? {
        if (style == null) return null
        val result = style.messages.toList().sortedBy { it.timestamp }.map {
            // && binds tighter than ||, so a message with no person is always counted as self.
            val selfMessage = it.person == null || selfKey != null && selfKey == it.person?.key
            val sender = it.person?.name ?: style.user.name
            var textWithAuthor = it.text
            // For a title "Bob", a message from "Bob" keeps its text "Hi", while one from "Ann"
            // becomes "Ann:\nHi".
            if (sender != null && sender != title) textWithAuthor = "$sender:\n$textWithAuthor"
            NotificationData(it.timestamp, true, title, textWithAuthor.toString(), selfMessage)
        }.groupBy { it.postTime }.flatMap {
            var messages = it.value
            val first = messages.first()
            val allSameAuthor = messages.all { m -> m.title == first.title && m.selfCreated == first.selfCreated }
            if (allSameAuthor) {
                val joined = messages.map { m -> m.text }.joinToString("\n")
                messages = listOf(first.copy(text = joined))
            }
            messages
        }
        return result
    }

    /**
     * isMessage is true only for records built from a messaging style. selfCreated is true only
     * there as well.
     */
    data class NotificationData constructor(val postTime: Long, val isMessage: Boolean, val title: String?, val text: String?, val selfCreated: Boolean = false)

    /**
     * Rebuilds a framework Message from a bundle that has both text and time. A value of the wrong
     * type throws ClassCastException, which is turned into null.
     */
    private fun asMessage(bundle: Bundle): Message? {
        try {
            if (bundle.containsKey(KEY_TEXT) && bundle.containsKey(KEY_TIMESTAMP)) {
                val message = Message(
                    bundle.getCharSequence(KEY_TEXT),
                    bundle.getLong(KEY_TIMESTAMP),
                    bundle.getCharSequence(KEY_SENDER)
                )
                // Data is attached only when both the MIME type and the URI are present.
                if (bundle.containsKey(KEY_DATA_MIME_TYPE) && bundle.containsKey(KEY_DATA_URI)) {
                    message.setData(
                        bundle.getString(KEY_DATA_MIME_TYPE),
                        bundle.getParcelable(KEY_DATA_URI)
                    )
                }
                return message
            }
        } catch (ignored: ClassCastException) {
        }
        return null
    }

    /**
     * Entries containing "tel:" are stripped and %2B is decoded, so "tel:%2B15550100" becomes
     * "+15550100" before createLookupUri. All other entries are parsed as URIs unchanged.
     */
    fun getPhoneNumberLookupUris(sbn: StatusBarNotification): List<Uri> {
        return getPeople(sbn)
            .mapNotNull {
                if (it.contains("tel:")) {
                    val number = it.removePrefix("tel:").replace("%2B", "+")
                    createLookupUri(number)
                } else {
                    parse(it)
                }
            }
    }

    /**
     * For mailto URIs the address is the scheme-specific part. Any other URI is resolved through a
     * contacts query, and unresolved entries are dropped.
     */
    fun getEmailAddresses(sbn: StatusBarNotification): List<String> {
        val people = getPeople(sbn).mapNotNull { person ->
            try {
                parse(person)
            } catch (e: Exception) {
                null
            }
        }
        verbose(tag) { people.emailAddressesText() }
        return people.mapNotNull {
            if (it.scheme == "mailto") {
                it.schemeSpecificPart
            } else {
                getEmail(it)
            }
        }
    }

    /**
     * Builds a single log line describing each URI's scheme, path and scheme-specific part.
     */
    private fun Collection<Uri>.emailAddressesText(): String {
        return joinToString {
            val scheme = it.scheme
            val encodedPath = it.path
            val emailAddress = it.schemeSpecificPart
            "uri: $it scheme: $scheme encodedpath: $encodedPath $emailAddress"
        }
    }

    private fun getEmail(uri: Uri): String? {
        val projection = arrayOf(ContactsContract.Data._ID, ContactsContract.Data.DATA1)
        try {
            // Reads DATA1 from the first row. An empty cursor makes getString throw, which is
            // caught and gives null, as does a null cursor.
            KronabyApplication.context.contentResolver.query(uri, projection, null, null, null)?.use {
                it.moveToFirst()
                val email = it.getString(it.getColumnIndex(ContactsContract.Data.DATA1))
                verbose(tag) { "Got email address: $email" }
                return email
            }
        } catch (e: Exception) {
            return null
        }
        return null
    }

    private fun getPeople(sbn: StatusBarNotification): List<String> {
        val extras = sbn.notification?.extras ?: return listOf()
        val people = extras.getStringArray(Notification.EXTRA_PEOPLE)?.toList() ?: listOf()
        verbose(tag) { "Got Notification.EXTRA_PEOPLE ${people.joinToString()}" }
        val peopleList: List<Person>
        if (SDK_INT >= VERSION_CODES.P) {
            peopleList = extras.getParcelableArrayList(Notification.EXTRA_PEOPLE_LIST) ?: listOf()
            verbose(tag) { "Got Notification.EXTRA_PEOPLE_LIST ${peopleList.joinToString { it.print() }}" }
        } else {
            peopleList = listOf()
        }
        // Person URIs that are null are dropped. The same contact can appear twice if it is listed
        // in both sources.
        return (people + peopleList.map { it.uri }).filterNotNull()
    }

    /**
     * Returns the sender, then the sender Person's name on API 28 and up, then the text, skipping
     * any that are null.
     */
    private fun Message.getTexts(): List<String> {
        val texts = mutableListOf<String>()
        sender?.let { texts.add(it.toString()) }
        if (SDK_INT >= VERSION_CODES.P) senderPerson?.name?.toString()?.let { texts.add(it) }
        text?.let { texts.add(it.toString()) }
        return texts
    }

    private fun List<Message>.getTexts(): List<String> {
        return lastOrNull()?.getTexts() ?: listOf()
    }

    /**
     * Formats a Person's name, uri, key and flags for verbose logging.
     */
    private fun Person.print(): String {
        return if (SDK_INT >= VERSION_CODES.P) {
            "Name: $name, uri $uri, key: $key, isBot: $isBot, isImportant: $isImportant"
        } else {
            toString()
        }
    }
}
