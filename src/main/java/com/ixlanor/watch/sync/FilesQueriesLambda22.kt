package com.ixlanor.watch.sync

// One class shared by two unrelated lambdas; classId picks the body to run.
class FilesQueriesLambda22(
    private val classId: Int,
) : Function1<Any?, Any?> {
    /**
     * Any classId other than 0 ignores its argument and returns Unit.
     */
    override fun invoke(p1: Any?): Any? = when (classId) {
        0 -> FilesQueries.`$r8$lambda$wORRRGYv38eFAY7DyFCU6X2oXt0`(p1 as Function1<*, *>)
        else -> Unit
    }
}
