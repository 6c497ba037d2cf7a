/*
 * Declares an empty sealed base type, so its subclasses form a closed set.
 */
package com.ixlanor.watch.fitness

sealed class MetricValue
