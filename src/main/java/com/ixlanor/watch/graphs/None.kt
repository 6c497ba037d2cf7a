/*
 * Serializable LineChartValue singleton with no properties; every use shares one instance.
 */
package com.ixlanor.watch.graphs

import kotlinx.serialization.Serializable

@Serializable
public data object None : LineChartValue()
