/*
 * Wraps a byte array as a Value, overriding the data-class members so that equality, hashing and
 * printing use the array's contents rather than its identity.
 */
package com.ixlanor.msgpack

public data class ByteArrayValue(public val byteArray: ByteArray) : Value() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact class must match, so an instance of a subclass never equals this one.
        if (other == null || javaClass != other.javaClass) return false

        other as ByteArrayValue

        return byteArray.contentEquals(other.byteArray)
    }

    override fun hashCode(): Int {
        return byteArray.contentHashCode()
    }

    override fun toString(): String = "ByteArrayValue(byteArray=${byteArray.contentToString()})"
}
