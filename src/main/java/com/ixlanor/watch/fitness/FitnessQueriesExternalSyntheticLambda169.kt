/*
 * Adapts a static FitnessQueries target that reads a SqlCursor into a stateless Function1.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.db.SqlCursor

class `FitnessQueries$$ExternalSyntheticLambda169` : Function1<Any?, Any?> {
    override fun invoke(p0: Any?): Any? {
        return FitnessQueries.`$r8$lambda$k6Ppz1c_CVroX9eBVmOWQ7WDpjI`(p0 as SqlCursor?)
    }
}
