package com.ixlanor.secondo.provider.analytics.page

import kotlin.reflect.KClass

/**
 * Fill the format string with the provided analytics parts
 * @return the filled string, or null if the number of placeholders doesn't match the parts
 * */
internal fun build(name: String, vararg parts: AnalyticsPart): String? {
    // Replaces all content surrounded by "{}" with "%s"
    var result = name.replace(Regex("(\\{.*?\\})")) {
        "%s"
    }

    // Counts placeholders after conversion, so "a/{x}/{y}" given one part returns null.
    if ("(%s)".toRegex().findAll(result).count() != parts.size) {
        return null
    }

    parts.forEach { part ->
        val value = part.value
        // Placeholders are filled left to right, so parts must follow placeholder order.
        val index = result.indexOf("%s")
        if (index >= 0) {
            result = result.replaceRange(index, index + "%s".length, value).toString()
        }
    }
    return result
}

/**
 * Picks, for each of the given classes, the first part that is an instance of it.
 * Throws if the sizes differ or a class has no matching part.
 * */
internal fun require(parts: Array<out AnalyticsPart>, vararg kClasses: KClass<out AnalyticsPart>): Array<AnalyticsPart> {
    if (parts.size != kClasses.size) throw IllegalArgumentException("Invalid size")
    // Result order follows kClasses, and one part may match several classes.
    return kClasses.map { argument ->
        parts.find { part ->
            argument.isInstance(part)
        } ?: error("$parts does not contain ${argument.simpleName}, developer mistake")
    }.toTypedArray()
}
