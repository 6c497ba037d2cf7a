/*
 * Declares a MAC-style address string with all six octets set to FF.
 */
package com.ixlanor.watch.device

public const val dummyMacAddress: String = "FF:FF:FF:FF:FF:FF"
