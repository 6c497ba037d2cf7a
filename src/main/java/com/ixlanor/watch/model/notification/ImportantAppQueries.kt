/*
 * Wraps SQL access to the important_apps table on a SqlDriver: three reads of the package and
 * app_name columns, plus an insert and a delete. Each read comes in two forms, one taking a caller
 * mapper and one that passes a lambda building Important_apps to the first. Reads return lazy
 * Query objects that run SQL only when executed and register listeners under "important_apps".
 * Both writes emit that same name through notifyQueries after running, so listening queries are
 * told to refresh.
 */
package com.ixlanor.watch.model.notification

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class ImportantAppQueries(driver: SqlDriver) : TransacterImpl(driver) {
  /**
   * Column 0 is read with !! so a null package throws during mapping, while a null in column 1
   * passes through as a null app_name.
   */
  public fun <T : Any> selectAllImportantApps(mapper: (package_: String, app_name: String?) ->
      T): Query<T> = Query(-1_554_510_241, arrayOf("important_apps"), driver, "ImportantApp.sq",
      "selectAllImportantApps", """
  |SELECT important_apps.package, important_apps.app_name FROM important_apps
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)
    )
  }

  public fun selectAllImportantApps(): Query<Important_apps> = selectAllImportantApps { package_,
      app_name ->
    Important_apps(
      package_,
      app_name
    )
  }

  public fun <T : Any> selectImportantAppByPackageName(package_: String, mapper: (package_: String,
      app_name: String?) -> T): Query<T> = SelectImportantAppByPackageNameQuery(package_) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)
    )
  }

  public fun selectImportantAppByPackageName(package_: String): Query<Important_apps> =
      selectImportantAppByPackageName(package_) { package_, app_name ->
    Important_apps(
      package_,
      app_name
    )
  }

  public fun <T : Any> selectImportantAppsByPackageNames(package_: Collection<String>,
      mapper: (package_: String, app_name: String?) -> T): Query<T> =
      SelectImportantAppsByPackageNamesQuery(package_) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)
    )
  }

  public fun selectImportantAppsByPackageNames(package_: Collection<String>): Query<Important_apps>
      = selectImportantAppsByPackageNames(package_) { package_, app_name ->
    Important_apps(
      package_,
      app_name
    )
  }

  public fun insertImportantApp(
    package_: String,
    app_name: String?,
  ) {
    // OR REPLACE means a row that conflicts on a uniqueness constraint is replaced instead of
    // failing the insert; 2 is the bound parameter count.
    driver.execute(1_986_974_632, """
        |INSERT OR REPLACE INTO important_apps (package, app_name)
        |VALUES (?, ?)
        """.trimMargin(), 2) {
          bindString(0, package_)
          bindString(1, app_name)
        }
    // This runs after the write, so listeners on "important_apps" re-query and see the new row.
    notifyQueries(1_986_974_632) { emit ->
      emit("important_apps")
    }
  }

  public fun deleteImportantApp(package_: String) {
    driver.execute(1_756_216_218, """DELETE FROM important_apps WHERE package = ?""", 1) {
          bindString(0, package_)
        }
    notifyQueries(1_756_216_218) { emit ->
      emit("important_apps")
    }
  }

  /**
   * The listener is on the whole table, so any insert or delete notifies it, not only changes to
   * this package.
   */
  public inner class SelectImportantAppByPackageNameQuery<out T : Any>(
    public val package_: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("important_apps", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("important_apps", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-76_154_001, """
    |SELECT important_apps.package, important_apps.app_name FROM important_apps
    |WHERE package = ?
    """.trimMargin(), mapper, 1) {
      bindString(0, package_)
    }

    override fun toString(): String = "ImportantApp.sq:selectImportantAppByPackageName"
  }

  public inner class SelectImportantAppsByPackageNamesQuery<out T : Any>(
    public val package_: Collection<String>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("important_apps", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("important_apps", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      // The placeholder list is built from the collection size, so three names give "(?, ?, ?)".
      // The SQL text therefore changes with the count, and null is passed as the identifier.
      val package_Indexes = createArguments(count = package_.size)
      return driver.executeQuery(null, """
  |SELECT important_apps.package, important_apps.app_name FROM important_apps
  |WHERE package IN $package_Indexes
  """.trimMargin(), mapper, package_.size) {
        // Values are bound in iteration order at indexes 0 to size-1, one per placeholder.
        package_.forEachIndexed { index, package_ ->
          bindString(index, package_)
        }
      }
    }

    override fun toString(): String = "ImportantApp.sq:selectImportantAppsByPackageNames"
  }
}
