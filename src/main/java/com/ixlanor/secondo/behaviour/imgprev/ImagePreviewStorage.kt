package com.ixlanor.secondo.behaviour.imgprev

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.ixlanor.logger.warn
import com.ixlanor.watch.display.toBitmap
import com.ixlanor.watch.image.decodeToMitmap
import java.io.File

/**
 * The images imported into the image preview, kept in the app's files by name: a picture as PNG, an image already
 * in the watch's format as it was given (.bin).
 */
object ImagePreviewStorage {
    private const val TAG = "ImagePreviewStorage"
    private const val DIRECTORY = "image_preview"
    private const val BINARY = "bin"
    private const val PICTURE = "png"

    fun saveBinaryData(name: String, data: ByteArray, context: Context) {
        File(directory(context), "$name.$BINARY").writeBytes(data)
    }

    fun saveBitmap(name: String, bitmap: Bitmap, context: Context) {
        File(directory(context), "$name.$PICTURE").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** The kept images by name, in the order they were imported; one that cannot be read is left out. */
    fun getBitmaps(context: Context): List<Pair<String, Bitmap>> =
        directory(context).listFiles().orEmpty().sortedBy { it.name }.mapNotNull { file ->
            try {
                val bitmap = when (file.extension) {
                    BINARY -> file.readBytes().decodeToMitmap().toBitmap()
                    else -> BitmapFactory.decodeFile(file.path)
                }
                bitmap?.let { file.nameWithoutExtension to it }
            } catch (e: Exception) {
                warn(TAG, throwable = e) { "Unreadable image ${file.name}" }
                null
            }
        }

    /** Deletes the image [name]; false when there was none. */
    fun deleteFile(name: String, context: Context): Boolean =
        listOf(BINARY, PICTURE).map { File(directory(context), "$name.$it").delete() }.any { it }

    private fun directory(context: Context): File = File(context.filesDir, DIRECTORY).apply { mkdirs() }
}
