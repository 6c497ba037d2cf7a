package com.ixlanor.watch.utils

import kotlin.math.abs
import kotlin.math.ulp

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
    // This returns null unless there is one weight per value and the weights sum to 1f within float rounding.
    if (weightList.size != size || abs(weightList.sum() - 1f) > weightList.size * 1f.ulp) return null
    val weightedValues = mapIndexed { index, value -> value * weightList[index] }
    return weightedValues.sum()
}
