package com.ixlanor.watch.strings

import com.ixlanor.watch.ServiceLocator

/**
 * [key] with [values] for its `{?}` placeholders, in order. The text is looked up when it is read,
 * so it follows the phone's language at that time.
 */
public fun getKeyString(key: Key, vararg values: String): KeyString = Translated(key, values.toList())

@JvmName("keyString")
public fun Key.getKeyString(vararg values: String): KeyString = getKeyString(this, *values)

/**
 * The text of [key] in the phone's language, with [values] put in for its `{?}` placeholders and
 * the app's brand for `{brand}`. A language with no map gives the key's own name.
 */
public fun getAppString(key: Key, vararg values: String): String =
    values.fold(withBrand(WatchSupportedLanguage.phone()?.get(key) ?: key.name)) { text, value -> text.replaceFirst("{?}", value) }

@JvmName("appString")
public fun Key.getAppString(vararg values: String): String = getAppString(this, *values)

/**
 * The text of [key] as the watch shows it: the phone's language, unless the watch cannot draw
 * that language's script; then, as with no map, the key's own name.
 */
public fun getFirmwareString(key: Key): String = withBrand(WatchSupportedLanguage.watch()?.get(key) ?: key.name)

private fun withBrand(text: String): String =
    if ("{brand}" in text) text.replace("{brand}", ServiceLocator.stringsBackend.brand()) else text
