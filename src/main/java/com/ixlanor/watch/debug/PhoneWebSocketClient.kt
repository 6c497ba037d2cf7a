package com.ixlanor.watch.debug

/**
 * indent becomes the header line; entries get a fixed four-space indent.
 */
private fun <K, V> formatDeviceInfo(map: Map<K, V>, indent: String) =
    map.entries.sortedBy { it.key.toString() }.joinToString(separator = "\n", prefix = "$indent\n", postfix = "\n\n") { (k, v) -> "    $k = $v" }
