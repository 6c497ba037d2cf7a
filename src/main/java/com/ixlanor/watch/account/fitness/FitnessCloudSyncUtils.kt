package com.ixlanor.watch.account.fitness

/**
 * Splits a list into sublists of the given sizes; the last size repeats for any remaining elements.
 */
fun <T> List<T>.customChunk(vararg chunks: Int): List<List<T>> {
    // Check if there are any instructions
    if (chunks.isEmpty()) {
        return emptyList()
    }
    // check if every instruction is > 0, return emptyList if at least one is not
    if (chunks.any { it <= 0 }) {
        // A zero size would loop forever below, and a negative one makes subList fail.
        return emptyList()
    }

    val listOfChunk = mutableListOf<List<T>>()

    var currentCount = 0
    for (chunkSize in chunks) {
        // if total is greater than elements, break and return list as is
        if (currentCount >= size) {
            break
        }

        // create sublist and add it
        val newCount = (currentCount + chunkSize).coerceAtMost(size)
        listOfChunk.add(this.subList(currentCount, newCount))
        currentCount = newCount
    }

    /**
     * If there are more element in list that needs to
     * added, add a new list with X number of remaining
     * elements. X is last element in chunks.
     */
    if (currentCount < size) {
        val lastChunkSize = chunks.last()
        while (currentCount < size) {
            // With 7 elements and chunks (2, 3), sizes come out 2, 3, 2.
            val newCount = (currentCount + lastChunkSize).coerceAtMost(size)
            listOfChunk.add(this.subList(currentCount, newCount))
            currentCount = newCount
        }
    }

    return listOfChunk
}
