package com.ixlanor.watch.device

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.intOrNull

/**
 * Comma-separated values typed in by hand, as command values: whole numbers as Int, true and false as Boolean, the
 * rest as trimmed text. "1, on, true" gives [1, "on", true].
 */
public fun String.parseStringToArray(): Array<Any> = split(",").map { part ->
    val text = part.trim()
    text.toIntOrNull() ?: text.toBooleanStrictOrNull() ?: text
}.toTypedArray()

/**
 * A JSON array as command values: numbers as Int, booleans, strings, nested arrays as lists and null as nil.
 */
public fun String.parseJsonToArray(): Array<Any?> = (Json.parseToJsonElement(this) as JsonArray).map { it.toValue() }.toTypedArray()

private fun JsonElement.toValue(): Any? = when (this) {
    is JsonNull -> null
    is JsonPrimitive -> if (isString) content else intOrNull ?: booleanOrNull ?: content
    is JsonArray -> map { it.toValue() }
    else -> throw IllegalArgumentException("Only arrays and plain values can be sent: $this")
}
