package com.ixlanor.watch.fitness

/**
 * The app's fitness data for the current watch.
 */
public interface FitnessProvider {
    /** The wearer's profile; gender and units go to the watch as these ids. */
    public interface Profile {
        public enum class Gender(public val id: Int) {
            Male(0),
            Female(1),
        }

        public enum class Measurement(public val id: Int) {
            Metric(0),
        }
    }
}
