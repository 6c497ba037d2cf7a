package com.ixlanor.watch.fitness

/**
 * The time of day the wearer goes to bed, in local time; a night's sleep is looked for from then.
 */
data class Bedtime(val hour: Int, val minute: Int) {
    companion object {
        /** 22:00, for a profile without a bedtime. */
        fun defaultBedtime(): Bedtime = Bedtime(22, 0)
    }
}
