package com.ixlanor.watch.debug

/**
 * [header] is the first line; entries get a fixed four-space indent.
 */
private fun <K, V> formatDeviceInfo(map: Map<K, V>, header: String) =
    map.entries.sortedBy { it.key.toString() }.joinToString(separator = "\n", prefix = "$header\n", postfix = "\n\n") { (k, v) -> "    $k = $v" }
