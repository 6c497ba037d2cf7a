package com.ixlanor.watch.sync

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

/**
 * Queries on the files known to be on the watch.
 */
public class FilesQueries(
  driver: SqlDriver,
  private val DBFileAdapter: DBFile.Adapter,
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
}
