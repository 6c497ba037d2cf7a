/*
 * Unchecked exception for an oversized MsgPack, carrying its overflow as nbrBytesOverflow.
 */
package com.ixlanor.watch.device

public class CommandTooLargeException(public val nbrBytesOverflow: Int) : RuntimeException("Msgpack is larger than 512")
