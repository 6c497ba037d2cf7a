/*
 * Three distance units in an enum that is private, so usable only within this file.
 */
package com.ixlanor.watch.fitness

private enum class DistUnit {
    Miles, Kilometers, NauticalMiles,
}
