package com.ixlanor.watch

import app.cash.sqldelight.Transacter
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlSchema
import com.ixlanor.watch.database.getSchema

/**
 * The alarms store, a database file of its own ("alarms.db").
 */
public interface AlarmDatabase : Transacter {
    public companion object {
        public val Schema: SqlSchema<QueryResult.Value<Unit>>
            get() = AlarmDatabase::class.getSchema()
    }
}
