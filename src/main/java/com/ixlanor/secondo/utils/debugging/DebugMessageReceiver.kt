/*
 * Handles remote "debug" messages by zipping the app's log files, plus database files when
 * requested, and uploading the zip to Firebase Storage at a path taken from the message. The work
 * runs in an IO coroutine on the application scope, so onMessageReceived returns at once, and any
 * failure is caught and only logged.
 */
package com.ixlanor.secondo.utils.debugging

import android.content.Context
import com.ixlanor.logger.debug
import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.secondo.provider.googlefit.getSuspending
import com.ixlanor.watch.behaviour.RemoteMessageReceiver
import com.google.firebase.storage.FirebaseStorage
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

public class DebugMessageReceiver : RemoteMessageReceiver {

    private val context: Context = KronabyApplication.context
    private val scope = KronabyApplication.scope
    private val storage = FirebaseStorage.getInstance()

    override fun getServiceName(): String = "debug"

    override fun onMessageReceived(data: Map<String, String>) {
        debug { "Upload debug logs" }
        scope.launch(Dispatchers.IO) {
            try {
                // Without "action_params" there is no destination, so the whole upload is
                // abandoned through the catch below.
                val path = data["action_params"] ?: throw IllegalArgumentException("Missing 'action_params' with path to file")

                val logfiles = Debugging.getAppLogfiles(context)
                // This is a substring check, so an "extras" value such as "logs,database" includes
                // both databases.
                val database = if (data["extras"]?.contains("database") == true) {
                    getDatabase(context, "watch_database") + getDatabase(context, "alarms.db")
                } else {
                    emptySet()
                }

                val allFiles = logfiles + database
                val content = Debugging.createZip(context, "logs.zip", *allFiles.toTypedArray()) ?: throw IllegalArgumentException("Could not create zip file")

                // getSuspending waits for the upload task to finish; a null snapshot is not
                // logged.
                val snapshot = storage.reference.child(path).putStream(content.inputStream()).getSuspending()

                if (snapshot != null) {
                    debug { "Successfully uploaded debug logs, $path" }
                }
            } catch (e: Exception) {
                debug(throwable = e) { "Failed to uploaded debug logs" }
            }
        }
    }

    /**
     * Any error yields an empty set, so a missing database cannot stop the log upload.
     */
    private fun getDatabase(context: Context, fileName: String): Set<File> {
        return try {
            Debugging.getDatabaseFiles(context, fileName)
        } catch (e: Exception) {
            emptySet()
        }
    }
}
