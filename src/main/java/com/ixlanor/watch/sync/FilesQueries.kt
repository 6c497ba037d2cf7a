/*
 * Reads the editable rows of DBFile, and reads and writes one stored value per watch and
 * preference in DBPreferences, through the SqlDriver. Rows reach the caller's mapper with size and
 * preferenceId converted from the stored Long to Int by the adapters passed in. Reads return
 * Queries that listen on their table name, and upsertPreference notifies DBPreferences after
 * writing, so an open getPreference query re-runs.
 */
package com.ixlanor.watch.sync

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * Queries on the files known to be on the watch.
 */
public class FilesQueries(
  driver: SqlDriver,
  private val DBFileAdapter: DBFile.Adapter,
  private val DBPreferencesAdapter: DBPreferences.Adapter,
) : TransacterImpl(driver) {
  /**
   * Only files with a pathHash can be edited, so that column is non-null in the rows.
   */
  public fun <T : Any> getEditableFiles(mapper: (
    id: Long,
    directory: String,
    name: String,
    hash: String,
    size: Int,
    pathHash: String,
  ) -> T): Query<T> = Query(653_244_994, arrayOf("DBFile"), driver, "Files.sq", "getEditableFiles",
      """
  |SELECT DBFile.id, DBFile.directory, DBFile.name, DBFile.hash, DBFile.size, DBFile.pathHash FROM DBFile
  |WHERE pathHash IS NOT NULL
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      DBFileAdapter.sizeAdapter.decode(cursor.getLong(4)!!),
      cursor.getString(5)!!
    )
  }

  /**
   * Maps each row into GetEditableFiles; the SQL has no ORDER BY, so rows come in the database's
   * order.
   */
  public fun getEditableFiles(): Query<GetEditableFiles> = getEditableFiles { id, directory, name,
      hash, size, pathHash ->
    GetEditableFiles(
      id,
      directory,
      name,
      hash,
      size,
      pathHash
    )
  }

  /**
   * The stored value of one preference of one watch; no row when the watch has not reported it.
   */
  public fun <T : Any> getPreference(
    identifier: String,
    preferenceId: Int,
    mapper: (
      identifier: String,
      preferenceId: Int,
      value_: String?,
    ) -> T,
  ): Query<T> = GetPreferenceQuery(identifier, preferenceId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      DBPreferencesAdapter.preferenceIdAdapter.decode(cursor.getLong(1)!!),
      cursor.getString(2)
    )
  }

  public fun getPreference(identifier: String, preferenceId: Int): Query<DBPreferences> =
      getPreference(identifier, preferenceId) { identifier_, preferenceId_, value_ ->
    DBPreferences(
      identifier_,
      preferenceId_,
      value_
    )
  }

  /**
   * Adds the row or replaces the value already stored for this watch and preference.
   */
  public fun upsertPreference(
    identifier: String,
    preferenceId: Int,
    value_: String?,
  ) {
    // A null value_ is bound as SQL NULL, so getPreference then returns a row with a null value_,
    // which differs from no row at all.
    driver.execute(-1_370_052_811, """
        |INSERT OR REPLACE INTO DBPreferences(identifier, preferenceId, value)
        |VALUES (?, ?, ?)
        """.trimMargin(), 3) {
          bindString(0, identifier)
          // Encoded with the same adapter that GetPreferenceQuery uses for its WHERE binding, so a
          // write and a later lookup match on the same stored number.
          bindLong(1, DBPreferencesAdapter.preferenceIdAdapter.encode(preferenceId))
          bindString(2, value_)
        }
    notifyQueries(-1_370_052_811) { emit ->
      emit("DBPreferences")
    }
  }

  /**
   * Holds both arguments and binds them anew on each execution; it listens only on DBPreferences,
   * so DBFile changes do not re-run it.
   */
  public inner class GetPreferenceQuery<out T : Any>(
    public val identifier: String,
    public val preferenceId: Int,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DBPreferences", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DBPreferences", listener = listener)
    }

    /**
     * Both columns must match, so rows of the same watch with other preference ids are left out.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-2_058_316_607, """
    |SELECT DBPreferences.identifier, DBPreferences.preferenceId, DBPreferences.value FROM DBPreferences
    |WHERE identifier = ? AND preferenceId = ?
    """.trimMargin(), mapper, 2) {
      bindString(0, identifier)
      bindLong(1, DBPreferencesAdapter.preferenceIdAdapter.encode(preferenceId))
    }

    override fun toString(): String = "Files.sq:getPreference"
  }
}
