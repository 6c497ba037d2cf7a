package com.ixlanor.watch.sync

import com.ixlanor.secondo.behaviour.ifttt.IftttScreenKt

// One class shared by two unrelated lambdas; classId picks the body to run.
class FilesQueriesLambda36(
    private val classId: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = when (classId) {
        0 -> FilesQueries.`$r8$lambda$YxqnYev2VkzMPUyfxi3B4mvBJbU`(p1 as Function1<*, *>)
        else -> IftttScreenKt.`$r8$lambda$mutnPsJGRHNd4FqsMdc3pGxWjM4`(p1 as Boolean)
    }
}
