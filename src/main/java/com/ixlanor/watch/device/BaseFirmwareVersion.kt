/*
 * Declares an empty sealed root type; direct subclasses must share its module and package.
 */
package com.ixlanor.watch.device

sealed class BaseFirmwareVersion
