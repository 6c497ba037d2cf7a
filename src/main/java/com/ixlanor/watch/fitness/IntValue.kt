package com.ixlanor.watch.fitness

/**
 * A metric that is a single number.
 */
public data class IntValue(val value: Int) : MetricValue()
