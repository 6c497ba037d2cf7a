/*
 * Reduces an image's pixels to a predefined palette plus up to a given number of extra colors, and
 * gives each pixel an index into that palette. calculatePalette first tries an exact answer when
 * few enough colors fall outside the predefined palette. Otherwise it converts everything to Lab
 * and runs four seeded k-means attempts, keeping the one with the lowest total error. Each attempt
 * seeds centroids with pickOppositeColor, which favours frequent colors far from those already
 * chosen, then refineClusters moves only the non-predefined centroids.
 */
package com.ixlanor.watch.image.pickers.kmeans

import com.ixlanor.logger.warn
import com.ixlanor.watch.image.ColorLab
import com.ixlanor.watch.image.Kolor
import com.ixlanor.watch.image.pickers.PaletteData
import com.ixlanor.watch.image.pickers.PalettePicker
import com.ixlanor.watch.image.squaredDistanceTo
import com.ixlanor.watch.image.toKolor
import com.ixlanor.watch.image.toLab
import kotlin.math.sqrt
import kotlin.random.Random

object KmeansPalettePicker : PalettePicker {
    private fun checkForPerfectPaletteMatch(
        predefinedPalette: List<Kolor>,
        numColorsPerImage: Int,
        pixels: List<Kolor>,
    ): PaletteData? {
        // Distinct pixel colors absent from the predefined palette; a color repeated in pixels
        // counts once.
        val unknownColors = pixels.toSet() - predefinedPalette.toSet()

        // E.g. a predefined palette of 2 colors, 3 new colors and numColorsPerImage 4 give a
        // 5-entry palette with no clustering.
        if (unknownColors.size <= numColorsPerImage) {
            // Sorting by argb makes the order of the extra colors independent of where they first
            // appear in the image.
            val sortedUnknownColors = unknownColors.toList().sortedBy { it.argb }
            val paletteColors = predefinedPalette + sortedUnknownColors
            // indexOf returns the first match, so a color repeated in the predefined palette maps
            // to its earliest position.
            val pixelPalette = pixels.map { col -> paletteColors.indexOf(col) }

            return PaletteData(paletteColors, pixelPalette)
        }

        return null
    }

    /**
     * Runs passes in place: each pass assigns every pixel to its nearest centroid, then moves each
     * non-predefined centroid to the mean of its points.
     */
    private fun refineClusters(clusters: List<Cluster>, pixels: List<ColorLab>) {
        var computeCount = 0
        while (true) {
            // Assignments are rebuilt from scratch each pass, so the previous pass's points must
            // be cleared first.
            clusters.forEach { it.points.clear() }
            pixels.forEach { pixel ->
                val bestCluster = clusters.minByOrNull { c ->
                    pixel.squaredDistanceTo(c.centroid, 1.0, 0.0)
                }

                // Null only when there are no clusters, in which case the pixel is dropped.
                bestCluster?.points?.add(pixel)
            }

            var refined = false
            // Predefined centroids never move, so they keep the palette's fixed colors.
            clusters.filter { !it.isPredefined }.forEach { cluster ->
                val pointSetSize = cluster.points.size
                if (pointSetSize == 0) {
                    // An empty cluster keeps its old centroid and does not count as a change.
                    warn { "Zero point cluster" }
                } else {
                    val newCentroid = ColorLab(
                        cluster.points.sumOf { it.l } / pointSetSize,
                        cluster.points.sumOf { it.a } / pointSetSize,
                        cluster.points.sumOf { it.b } / pointSetSize,
                        1.0,
                    )
                    // Exact comparison, so any change in a mean keeps the loop going until the
                    // cap.
                    if (newCentroid != cluster.centroid) {
                        refined = true
                    }
                    cluster.centroid = newCentroid
                }
            }

            if (!refined) {
                break
            }
            // computeCount reaches 20 only after 20 repeats, so at most 21 passes run.
            if (computeCount == 20) {
                break
            }
            computeCount++
        }
    }

    /**
     * Picks one new seed color by roulette-wheel selection, weighting each unpicked distinct color
     * by its share of selectableColors times its squared distance to the nearest picked color.
     */
    private fun pickOppositeColor(selectableColors: List<ColorLab>, pickedColors: Set<ColorLab>, random: Random): ColorLab? {
        val distanceToPickedColors = mutableMapOf<ColorLab, Double>()
        val colorCount = mutableMapOf<ColorLab, Double>().withDefault { 0.0 }
        val pickedColorsWD = mutableSetOf<ColorLab>()

        selectableColors.forEach { scc ->
            colorCount[scc] = colorCount.getValue(scc) + 1.0
            if (scc !in pickedColors && scc !in pickedColorsWD) {
                // With nothing picked yet, every candidate gets distance 1.0, so the choice rests
                // on frequency alone.
                val bestDiff = pickedColors.minOfOrNull { pc -> scc.squaredDistanceTo(pc, 1.0, 0.0) } ?: 1.0
                pickedColorsWD += scc
                distanceToPickedColors[scc] = bestDiff
            }
        }

        if (distanceToPickedColors.isNotEmpty()) {
            if (distanceToPickedColors.size == 1) {
                // A single candidate is returned without drawing from random.
                return distanceToPickedColors.keys.first()
            }

            // E.g. 4 selectable pixels, with A appearing 3 times at distance 2 and B once at
            // distance 4, give weights 1.5 and 1.0.
            val weights2 = distanceToPickedColors.map { (k, v) -> colorCount.getValue(k) / selectableColors.size * v * 1.0 to k }
            val totalW = weights2.sumOf { it.first }
            // A near-zero total weight yields null, which ends seeding early.
            if (!(totalW < 1e-6)) {
                val random = random.nextDouble(totalW)
                var sum = 0.0
                weights2.forEach { (k, v) ->
                    sum += k
                    // Continuing the example, a draw of 2.0 passes A's cumulative 1.5 and stops at
                    // B's 2.5.
                    if (sum > random) {
                        return v
                    }
                }
                throw RuntimeException("Unexpected")
            }
        }

        return null
    }

    /**
     * Runs one k-means attempt and returns the palette with its summed distance error over all
     * pixels.
     */
    private fun calculatePalette2(predefinedPalette: List<ColorLab>, numColorsPerImage: Int, pixels: List<ColorLab>, random: Random): Pair<PaletteData, Double> {
        val paletteSelectableColors = predefinedPalette.size + numColorsPerImage
        // Pixels with alpha 0.1 or less neither seed nor move centroids, but they still receive an
        // index below.
        val selectableColors = pixels.filter { it.alpha > 0.1 }

        val pickedColors = mutableSetOf<ColorLab>()
        // mutableSetOf keeps insertion order, so the predefined colors take the first cluster
        // slots, which the index test that builds the clusters relies on.
        pickedColors.addAll(predefinedPalette)

        while (pickedColors.size < paletteSelectableColors) {
            // Seeding stops early when no candidate remains, e.g. when there are too few distinct
            // colors, which gives a shorter palette.
            val randomColor = pickOppositeColor(selectableColors, pickedColors, random) ?: break
            pickedColors += randomColor
        }

        val clusters = pickedColors.mapIndexed { i, v -> Cluster(i < predefinedPalette.size, v, mutableListOf()) }
        refineClusters(clusters, selectableColors)

        val paletteColors = clusters.map { it.centroid }
        // indexOf finds the first centroid equal to the nearest one, so duplicate centroids
        // resolve to the lower index.
        val imageColors = pixels.map { col -> paletteColors.indexOf(paletteColors.minByOrNull { pc -> pc.squaredDistanceTo(col) }) }

        var error = 0.0
        // The error sums plain distances, not squared ones, when attempts are compared.
        imageColors.zip(pixels).forEach { (pi, col) -> error += sqrt(paletteColors[pi].squaredDistanceTo(col)) }

        val pd = PaletteData(paletteColors.map { it.toKolor() }, imageColors)
        return pd to error
    }

    override fun calculatePalette(predefinedPalette: List<Kolor>, numColorsPerImage: Int, pixels: List<Kolor>): PaletteData {
        // Check for perfect solution
        checkForPerfectPaletteMatch(predefinedPalette, numColorsPerImage, pixels)?.let { return it }

        // A fixed seed makes the result repeatable for the same input.
        val prngSeed = 125762789470061L
        val random = Random(prngSeed)

        val predefinedPaletteLab = predefinedPalette.map { it.toLab() }
        val pixelLab = pixels.map { it.toLab() }

        // All four attempts share one Random, so each draws different seeds.
        val candidates = List(4) {
            calculatePalette2(predefinedPaletteLab, numColorsPerImage, pixelLab, random)
        }

        // minBy keeps the earliest attempt on ties.
        return candidates.minBy { it.second }.first
    }
}
