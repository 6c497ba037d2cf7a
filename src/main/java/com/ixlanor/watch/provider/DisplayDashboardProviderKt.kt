/*
 * Lists the complications or watch faces in a group, in declaration order, leaving out each enum's
 * Invalid entry.
 */
package com.ixlanor.watch.provider

fun complicationsFor(group: ComplicationGroup): List<ComplicationId> {
    return ComplicationId.entries.filter { it.group == group && it != ComplicationId.Invalid }
}

fun watchfacesFor(group: WatchfaceGroup): List<WatchfaceId> {
    return WatchfaceId.entries.filter { it.group == group && it != WatchfaceId.Invalid }
}
