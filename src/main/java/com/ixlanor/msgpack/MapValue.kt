package com.ixlanor.msgpack

/**
 * Holds a MessagePack map; keys compare by class and content, so FixIntValue(1) and UByteValue(1u) are two keys.
 */
public data class MapValue(val map: Map<Value, Value>) : Value()
