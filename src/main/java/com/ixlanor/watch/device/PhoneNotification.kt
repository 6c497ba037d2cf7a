package com.ixlanor.watch.device

import com.ixlanor.watch.DisplayWatch
import com.ixlanor.watch.image.FormatType
import com.ixlanor.watch.image.Mitmap
import com.ixlanor.watch.strings.KeyString

/**
 * A notification of the phone as the watch shows it: from [app], with its [title] and [body], an image
 * ([imageData]) and the [vibration] it starts; the watch waits [delay] milliseconds before it shows it.
 */
public data class PhoneNotification(
    val id: Long,
    val delay: Int,
    val app: String,
    val title: KeyString,
    val body: KeyString,
    val imageData: Mitmap?,
    val category: String,
    val vibration: Vibration,
    val scrollBars: Boolean,
    val hasDisplay: Boolean,
    val isICSNotification: Boolean,
    val isFirebaseNotification: Boolean,
)

/**
 * Shows [notification] on the watch, when connected: its image first, as the picture named after the notification's
 * id, in the format the image was made for.
 */
public suspend fun DisplayWatch.sendNotification(notification: PhoneNotification) {
    val io = io ?: return
    notification.imageData?.let { image ->
        replaceImageFileBinary("notification_${notification.id}", if (image.format is FormatType.Lvgl) image.bytesLvgl else image.bytesGl4)
    }
    io.writeNotification(
        notification.id.toInt(),
        notification.title.app(),
        notification.body.app(),
        null,
        notification.vibration,
        notification.scrollBars,
        false,
        false,
        notification.delay.toLong(),
    )
}
