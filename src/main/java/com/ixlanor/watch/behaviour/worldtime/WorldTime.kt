package com.ixlanor.watch.behaviour.worldtime

import com.ixlanor.watch.strings.Key

/**
 * Both "/" and "-" become "_", so "America/Port-au-Prince" looks up America_Port_au_Prince.
 */
internal fun String.toStringKey() = Key.valueOf(replace("/", "_").replace("-", "_"))
