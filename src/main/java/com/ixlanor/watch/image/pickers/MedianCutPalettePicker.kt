package com.ixlanor.watch.image.pickers

import com.ixlanor.watch.image.Kolor
import kotlin.math.max

object MedianCutPalettePicker : PalettePicker {

    /**
     * Construction throws on an empty color list, because maxOf and minOf need at least one
     * element.
     */
    data class Bucket(val colors: List<Kolor>) {
        val rangeR = colors.maxOf { it.red } - colors.minOf { it.red }
        val rangeG = colors.maxOf { it.green } - colors.minOf { it.green }
        val rangeB = colors.maxOf { it.blue } - colors.minOf { it.blue }

        val maxRange = max(max(rangeR, rangeG), rangeB)
    }

    private fun split(bucket: Bucket): Pair<Bucket, Bucket> {
        // On ties red wins, then green. The else branch cannot match, since maxRange always equals
        // one of the three ranges.
        val colors: List<Kolor> = when (bucket.maxRange) {
            bucket.rangeR -> bucket.colors.sortedBy { it.red }
            bucket.rangeG -> bucket.colors.sortedBy { it.green }
            bucket.rangeB -> bucket.colors.sortedBy { it.blue }
            else -> throw RuntimeException()
        }
        // With an odd count the extra color goes to the second half, e.g. 5 colors split 2 and 3.
        return Bucket(colors.subList(0, colors.size / 2)) to Bucket(colors.subList(colors.size / 2, colors.size))
    }

    override fun calculatePalette(predefinedPalette: List<Kolor>, colorCount: Int, pixels: List<Kolor>): PaletteData {
        // Initialize with one bucket containing the input colors not already close to the predefined palette
        val candidates = pixels.filter { predefinedPalette.isEmpty() || it.nearestDistance(predefinedPalette) > 0.1 }
        // No bucket when every colour is already near the predefined palette (a black-and-white icon).
        val buckets = if (candidates.isEmpty()) mutableListOf() else mutableListOf(Bucket(candidates))

        while (buckets.isNotEmpty() && buckets.size < colorCount) {
            // Sort each bucket by the component of the rgb with the largest range then divide bucket with most range
            // until there are colorCount buckets.
            val bucketToSplit = buckets.withIndex().maxBy { it.value.maxRange }
            // Splitting a one-color bucket would produce an empty Bucket, which throws.
            if (bucketToSplit.value.colors.size == 1) break

            val (first, second) = split(bucketToSplit.value)
            buckets[bucketToSplit.index] = first
            buckets.add(second)
        }

        // Take the median color of each bucket as its representative color.
        val paletteColors = buckets.map { it.colors[it.colors.size / 2] }
        val palette = predefinedPalette + paletteColors
        // Predefined colors come first, so indexes below predefinedPalette.size point at them.
        val indexes = pixels.map { palette.indexOf(palette.closestValue(it)) }
        return PaletteData(palette, indexes)
    }
}
