package com.ixlanor.watch.device.files

/**
 * [name] inside the directory [path], with one slash between them.
 */
public fun fullPath(path: String, name: String): String = if (path.endsWith("/")) "$path$name" else "$path/$name"
