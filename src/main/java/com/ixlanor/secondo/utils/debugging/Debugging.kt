package com.ixlanor.secondo.utils.debugging

import android.content.Context
import com.ixlanor.logger.warn
import java.io.File
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** The files a remote debug request collects from the phone. */
object Debugging {

    /** The log files the app keeps: none, as the app logs to Android's log only. */
    fun getAppLogfiles(context: Context): List<File> = emptyList()

    /** [files] zipped, each by its name, into [name] in the app's cache; null when the zip could not be written. */
    fun createZip(context: Context, name: String, vararg files: File): File? {
        val zip = File(context.cacheDir, name)
        return try {
            ZipOutputStream(zip.outputStream()).use { out ->
                files.forEach { file ->
                    out.putNextEntry(ZipEntry(file.name))
                    file.inputStream().use { it.copyTo(out) }
                    out.closeEntry()
                }
            }
            zip
        } catch (e: IOException) {
            warn(throwable = e) { "Failed to zip $name" }
            null
        }
    }

    /** The database [name] of the app with its journal files, those of them that are there. */
    fun getDatabaseFiles(context: Context, name: String): Set<File> {
        val database = context.getDatabasePath(name)
        return listOf("", "-journal", "-wal", "-shm").map { File(database.path + it) }.filter { it.exists() }.toSet()
    }
}
