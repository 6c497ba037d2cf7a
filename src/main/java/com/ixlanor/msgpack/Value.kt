/*
 * Sealed base type that the decoder returns for each decoded item.
 */
package com.ixlanor.msgpack

sealed class Value
