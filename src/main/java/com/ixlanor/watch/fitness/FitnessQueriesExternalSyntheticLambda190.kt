/*
 * Adapts a nine-argument static FitnessQueries target into a Function9, casting the arguments in
 * order to Long, Int, Int, Long, then five Int values.
 */
package com.ixlanor.watch.fitness

class `FitnessQueries$$ExternalSyntheticLambda190` :
    Function9<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?> {
    override fun invoke(
        p0: Any?,
        p1: Any?,
        p2: Any?,
        p3: Any?,
        p4: Any?,
        p5: Any?,
        p6: Any?,
        p7: Any?,
        p8: Any?,
    ): Any? {
        // A null argument passes each cast unchanged, but a value of another boxed type, such as
        // an Int given as p0, throws ClassCastException.
        return FitnessQueries.`$r8$lambda$0vYUkK4iPiYUKp7UgWS9kuHEyLs`(
            p0 as Long?,
            p1 as Int?,
            p2 as Int?,
            p3 as Long?,
            p4 as Int?,
            p5 as Int?,
            p6 as Int?,
            p7 as Int?,
            p8 as Int?,
        )
    }
}
