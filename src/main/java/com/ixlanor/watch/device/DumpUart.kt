package com.ixlanor.watch.device

/**
 * One part of the watch's UART log as text: the bytes are ASCII, and the zero bytes that pad a part are dropped.
 */
public fun dumpUartLogPartToStr(bytes: ByteArray): String = bytes.filter { it != 0.toByte() }.toByteArray().decodeToString()
