/*
 * Converts location lists to and from compact text. Each coordinate is scaled by 1e5, rounded,
 * differenced against the previous point, and written as 5-bit chunks offset by 63. Decoding
 * reverses this, so only latitude and longitude survive, and the other fields come back as
 * placeholders with accepted false.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId
import com.ixlanor.watch.utils.none
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.roundToLong

// Encodes locations as a polyline string of coordinate deltas scaled by 1e5
internal object PolyLineCompress {

    /**
     * Latitude precedes longitude for each point, and the first point's deltas are taken from
     * zero.
     */
    fun encode(locations: List<LocationEntry>): String {
        val result: MutableList<String> = mutableListOf()

        var lastLat = 0
        var lastLng = 0

        locations.forEach {
            // Rounded to the nearest unit, so 12.3456789 becomes 1234568.
            val lat = (it.lat * 1e5).roundToInt()
            val lng = (it.long * 1e5).roundToInt()

            val latValue = encodeValue(lat - lastLat)
            val lngValue = encodeValue(lng - lastLng)

            result.add(latValue)
            result.add(lngValue)

            lastLat = lat
            lastLng = lng
        }

        return result.joinToString("")
    }

    /**
     * Rounds to the nearest: round(1.234569, 5) is 1.23457.
     */
    private fun round(value: Double, decimals: Int): Double {
        val pow = 10.0.pow(decimals)
        return (value * pow).roundToLong() / pow
    }

    fun decode(polyline: String): List<LocationEntry> {
        val chunks = mutableListOf<Int>()
        val delta = mutableListOf<Double>()

        polyline.toCharArray().forEach { char ->
            val ascii = char.code - 63

            // Once the offset is removed, bit 0x20 means more chunks follow, and the low five bits
            // carry data.
            val last = ascii and 0x20 == 0
            val chunk = ascii and 0x1f
            chunks.add(chunk)

            if (last) {
                var data = 0
                // Chunks arrive least significant first, so chunk i is shifted left by 5 times i.
                chunks.forEachIndexed { index, chunk ->
                    data = data or (chunk shl (index * 5))
                }

                // An odd value marks a negative delta that encodeValue inverted. Inverting again
                // and shifting right restores it: 1 becomes -2, then -1.
                if (data and 1 == 1) {
                    data = data.inv()
                }

                delta += (data shr 1).toDouble() / 1e5

                chunks.clear()
            }
        }

        // Deltas alternate between latitude and longitude; windowed drops an unpaired trailing
        // delta because it discards partial windows by default.
        val pairs = delta.windowed(2, 2) { locationChunk ->
            locationChunk[0] to locationChunk[1]
        }

        // If both latitude and longitude are 0, remove this entry
        val withZeroRemoved = pairs.filterNot { (first, second) -> first == 0.0 && second == 0.0 }

        // "Global" latitudes
        val lats = withZeroRemoved.runningFold(0.0) { sum, new -> sum + new.first } .drop(1)

        // "Global" longitudes
        val longs = withZeroRemoved.runningFold(0.0) { sum, new -> sum + new.second } .drop(1)

        // Summed floating point deltas can drift, so rounding to five decimals restores the
        // encoded precision.
        return lats.zip(longs) { lat, long ->
            LocationEntry(
                historyDeviceId = HistoryDeviceId.none(),
                timestamp = 0,
                long = round(long, 5),
                lat = round(lat, 5),
                accuracy = 0f,
                altitude = 0.0,
                accepted = false,
            )
        }
    }

    /**
     * Shifting left frees bit 0 for the sign, and inverting negatives keeps them non-negative: -3
     * becomes -6, then 5, while 3 becomes 6.
     */
    private fun encodeValue(v: Int): String {
        var value = v shl 1
        if (v < 0) {
            value = value.inv()
        }
        return splitIntoChunks(value)
            .map { it + 63 }
            .map { it.toChar() }
            .joinToString("")
    }

    /**
     * Emits 5-bit groups lowest first and flags each group except the last with 0x20; 37 yields 37
     * (5 plus the flag), then 1.
     */
    private fun splitIntoChunks(value: Int): List<Int> {
        var value: Int = value
        return buildList<Int> {
            while (value >= 0x20) {
                val chunk: Int = (value and 0x1f) or 0x20
                add(chunk)
                value = value shr 5
            }
            add(value)
        }
    }
}
