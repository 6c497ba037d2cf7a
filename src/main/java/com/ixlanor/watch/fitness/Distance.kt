/*
 * Sealed base class whose direct subclasses must share its package and module.
 */
package com.ixlanor.watch.fitness

sealed class Distance
