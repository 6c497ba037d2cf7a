/*
 * Holds one k-means cluster: its centroid, assigned points, and whether it stays fixed.
 */
package com.ixlanor.watch.image.pickers.kmeans

import com.ixlanor.watch.image.ColorLab

internal data class Cluster(val isPredefined: Boolean, var centroid: ColorLab, val points: MutableList<ColorLab>)
