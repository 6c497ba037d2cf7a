package com.ixlanor.watch.utils

fun List<Float>.median(): Float? {
    if (isEmpty()) return null

    val sortedMeasures = sorted()
    // An even size averages the two middle values: [1, 2, 3, 4] gives (2 + 3) / 2 = 2.5.
    val mValue = if (size % 2 == 0) {
        (sortedMeasures[size / 2] + sortedMeasures[size / 2 - 1]) / 2
    } else {
        sortedMeasures[size / 2]
    }

    return mValue
}

fun List<Float>.weightedAverage(vararg weightList: Float): Float? {
    // This returns null unless there is one weight per value and the weights sum to exactly 1f.
    if (weightList.size != size || weightList.sum() != 1f) return null
    val weightedValues = mapIndexed { index, value -> value * weightList[index] }
    return weightedValues.sum()
}
