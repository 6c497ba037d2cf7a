/*
 * Reads a ZIP file behind a content URI fully into memory as (entry name, bytes) pairs, in archive
 * order. parse opens the stream, wraps it in a ZipInputStream, then drains each entry through
 * readBytesAndCloseEntry.
 */
package com.ixlanor.dfu.utils

import android.content.Context
import android.net.Uri
import android.util.Log
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.zip.ZipInputStream

internal object ZipParser {

  private const val TAG = "ZipParser"

  /**
   * Copies what remains of the current entry into memory, so each entry must fit in one byte
   * array.
   */
  private fun ZipInputStream.readBytesAndCloseEntry(): ByteArray {
    return ByteArrayOutputStream().use { byteArrayOutputStream ->
      copyTo(byteArrayOutputStream)
      closeEntry()
      byteArrayOutputStream.toByteArray()
    }
  }

  fun parse(context: Context, uri: Uri): List<Pair<String, ByteArray>> {
    val inputStream = runCatching { context.contentResolver.openInputStream(uri) }
      .onFailure { throwable ->
        Log.d(TAG, "Cannot open input stream for URI: $uri", throwable)
      }
      .getOrNull()

    val zipInputStream = runCatching { ZipInputStream(inputStream) }
      .onFailure { throwable ->
        Log.d(TAG, "Cannot create ZipInputStream for URI: $uri", throwable)
      }
      .getOrNull()

    // A null or failed open leads here, and whatever did open is closed before the IOException.
    if (inputStream == null || zipInputStream == null) {
      inputStream?.close()
      zipInputStream?.close()
      throw IOException("Error parsing the ZIP file")
    }

    Log.d(TAG, "Starting to parse ZIP from URI: $uri")

    return buildList {
      zipInputStream.use { stream ->
        while (true) {
          // Null after the last entry ends the loop.
          val entry = stream.nextEntry ?: break
          val entryName = entry.name
          Log.d(TAG, "Reading ZIP entry: $entryName")
          add(entryName to stream.readBytesAndCloseEntry())
        }
      }
    }
  }
}
