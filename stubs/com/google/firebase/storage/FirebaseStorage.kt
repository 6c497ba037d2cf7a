// STAND-IN: not the real storage service, whose package is not served here. A store of files under one folder of this
// machine, with only the members the app calls: the process-wide instance, a reference to a path and the upload of a
// stream to it.
// What is uploaded is kept as a file at that path under the folder that the system property storage.dir names (by
// default standin-storage in the temporary folder), where a run reads it back.
package com.google.firebase.storage

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.io.File
import java.io.IOException
import java.io.InputStream

class FirebaseStorage private constructor() {

    /** The root of the store. */
    val reference: StorageReference get() = StorageReference("")

    companion object {
        private val instance = FirebaseStorage()

        fun getInstance(): FirebaseStorage = instance
    }
}

/** The object at [path] in the store ("" for its root). */
class StorageReference internal constructor(private val path: String) {

    fun child(path: String): StorageReference = StorageReference(listOf(this.path, path.trim('/')).filter { it.isNotEmpty() }.joinToString("/"))

    /** Stores what [stream] holds at this path (and closes it); the task's result is the number of bytes stored. */
    fun putStream(stream: InputStream): Task<Long> = try {
        val file = File(System.getProperty("storage.dir") ?: File(System.getProperty("java.io.tmpdir"), "standin-storage").path, path)
        file.parentFile?.mkdirs()
        // Written aside first, so that a reader sees the whole object or none.
        val part = File(file.path + ".part")
        val size = stream.use { input -> part.outputStream().use { input.copyTo(it) } }
        if (!part.renameTo(file)) throw IOException("Could not store $path")
        Tasks.forResult(size)
    } catch (e: IOException) {
        Tasks.forException(e)
    }
}
