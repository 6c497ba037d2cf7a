package com.ixlanor.logger

import android.util.Log

/**
 * Logging for the app and the watch library, on Android's log. Each level has two call forms:
 * a lazy message (`debug(tag) { "..." }`) and a plain one (`debug("...", tag)`). A missing tag
 * falls back to the caller's class name; [subTag] is put in front of the message.
 * [sendToRemote] marks a line that is meant for a remote crash log as well; this build has none,
 * so such lines go to Android's log only.
 */

public fun Any.verbose(tag: Any? = null, subTag: String? = null, throwable: Throwable? = null, sendToRemote: Boolean = false, message: () -> String) {
    log(Log.VERBOSE, tag, subTag, throwable, message)
}

public fun Any.debug(tag: Any? = null, subTag: String? = null, throwable: Throwable? = null, sendToRemote: Boolean = false, message: () -> String) {
    log(Log.DEBUG, tag, subTag, throwable, message)
}

public fun Any.info(tag: Any? = null, subTag: String? = null, throwable: Throwable? = null, sendToRemote: Boolean = false, message: () -> String) {
    log(Log.INFO, tag, subTag, throwable, message)
}

public fun Any.warn(tag: Any? = null, subTag: String? = null, throwable: Throwable? = null, sendToRemote: Boolean = false, message: () -> String) {
    log(Log.WARN, tag, subTag, throwable, message)
}

public fun Any.err(tag: Any? = null, subTag: String? = null, throwable: Throwable? = null, sendToRemote: Boolean = false, message: () -> String) {
    log(Log.ERROR, tag, subTag, throwable, message)
}

public fun Any.verbose(message: String, tag: String? = null, subTag: String? = null, throwable: Throwable? = null) {
    log(Log.VERBOSE, tag, subTag, throwable) { message }
}

public fun Any.debug(message: String, tag: String? = null, subTag: String? = null, throwable: Throwable? = null) {
    log(Log.DEBUG, tag, subTag, throwable) { message }
}

public fun Any.info(message: String, tag: String? = null, subTag: String? = null, throwable: Throwable? = null) {
    log(Log.INFO, tag, subTag, throwable) { message }
}

public fun Any.warn(message: String, tag: String? = null, subTag: String? = null, throwable: Throwable? = null) {
    log(Log.WARN, tag, subTag, throwable) { message }
}

public fun Any.err(message: String, tag: String? = null, subTag: String? = null, throwable: Throwable? = null) {
    log(Log.ERROR, tag, subTag, throwable) { message }
}

private fun Any.log(priority: Int, tag: Any?, subTag: String?, throwable: Throwable?, message: () -> String) {
    val name = when (tag) {
        null -> this::class.java.simpleName.ifEmpty { "Secondo" }
        is String -> tag
        else -> tag::class.java.simpleName
    }
    val text = if (subTag != null) "[$subTag] ${message()}" else message()
    val line = if (throwable != null) text + "\n" + Log.getStackTraceString(throwable) else text
    Log.println(priority, name, line)
}
