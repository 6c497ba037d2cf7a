/*
 * Gives typed read and write access to the users table through an SqlDriver. Each select returns a
 * lazy Query that runs its SQL when read and hands every cursor row to a mapper; the overloads
 * without a mapper build Users rows. Both writes run a statement and then notify listeners on
 * "users". Every query registers its listener under that same table name, so live observers re-run
 * after any write.
 */
package com.ixlanor.watch.model.notification

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class ContactQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Columns are read by position 0 to 6, in SELECT order. The uri and the three filter columns are
   * asserted non-null with !!, so a NULL stored there throws while mapping. A NULL name,
   * phoneNumber or email passes through as null.
   */
  public fun <T : Any> selectAllContacts(mapper: (
    uri: String,
    name: String?,
    phoneNumber: String?,
    email: String?,
    filterCalls: Long,
    filterMessages: Long,
    filterEmail: Long,
  ) -> T): Query<T> = Query(951599821, arrayOf("users"), driver, "Contact.sq", "selectAllContacts",
      "SELECT users.uri, users.name, users.phoneNumber, users.email, users.filterCalls, users.filterMessages, users.filterEmail FROM users") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2),
      cursor.getString(3),
      cursor.getLong(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6)!!
    )
  }

  /**
   * Maps each row straight into Users, keeping the column order of the mapper.
   */
  public fun selectAllContacts(): Query<Users> = selectAllContacts { uri, name, phoneNumber,
      email, filterCalls, filterMessages, filterEmail ->
    Users(
      uri,
      name,
      phoneNumber,
      email,
      filterCalls,
      filterMessages,
      filterEmail
    )
  }

  /**
   * The SQL lives in SelectContactByUriQuery so that it can bind the uri. This lambda only
   * converts cursor columns, the same way as selectAllContacts.
   */
  public fun <T : Any> selectContactByUri(uri: String, mapper: (
    uri: String,
    name: String?,
    phoneNumber: String?,
    email: String?,
    filterCalls: Long,
    filterMessages: Long,
    filterEmail: Long,
  ) -> T): Query<T> = SelectContactByUriQuery(uri) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2),
      cursor.getString(3),
      cursor.getLong(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6)!!
    )
  }

  public fun selectContactByUri(uri: String): Query<Users> = selectContactByUri(uri) { uri_,
      name, phoneNumber, email, filterCalls, filterMessages, filterEmail ->
    Users(
      uri_,
      name,
      phoneNumber,
      email,
      filterCalls,
      filterMessages,
      filterEmail
    )
  }

  public fun <T : Any> selectContactsByUriList(uri: Collection<String>, mapper: (
    uri: String,
    name: String?,
    phoneNumber: String?,
    email: String?,
    filterCalls: Long,
    filterMessages: Long,
    filterEmail: Long,
  ) -> T): Query<T> = SelectContactsByUriListQuery(uri) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2),
      cursor.getString(3),
      cursor.getLong(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6)!!
    )
  }

  public fun selectContactsByUriList(uri: Collection<String>): Query<Users> =
      selectContactsByUriList(uri) { uri_, name, phoneNumber, email, filterCalls, filterMessages,
      filterEmail ->
    Users(
      uri_,
      name,
      phoneNumber,
      email,
      filterCalls,
      filterMessages,
      filterEmail
    )
  }

  /**
   * Notification runs unconditionally, even when no row matched the uri. Listeners of "users"
   * therefore re-query after every delete call.
   */
  public fun deleteContact(uri: String) {
    driver.execute(788232906, """DELETE FROM users WHERE uri = ?""", 1) {
          bindString(0, uri)
        }
    notifyQueries(788232906) { emit ->
      emit("users")
    }
  }

  public fun insertContact(
    uri: String,
    name: String?,
    phoneNumber: String?,
    email: String?,
    filterCalls: Long,
    filterMessages: Long,
    filterEmail: Long,
  ) {
    // With INSERT OR REPLACE, SQLite deletes any row that violates a uniqueness constraint and
    // then inserts the new row. The call works as an upsert instead of failing.
    driver.execute(481497596, """
        |INSERT OR REPLACE INTO users (uri, name, phoneNumber, email, filterCalls, filterMessages, filterEmail)
        |VALUES (?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 7) {
          // Bind indexes are zero-based and follow the order of the ? placeholders. A null name,
          // phoneNumber or email binds as SQL NULL.
          bindString(0, uri)
          bindString(1, name)
          bindString(2, phoneNumber)
          bindString(3, email)
          bindLong(4, filterCalls)
          bindLong(5, filterMessages)
          bindLong(6, filterEmail)
        }
    notifyQueries(481497596) { emit ->
      emit("users")
    }
  }

  /**
   * Listeners attach to the whole "users" table, not to one uri. A write to any contact
   * re-triggers this query.
   */
  public inner class SelectContactByUriQuery<out T : Any>(
    public val uri: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("users", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("users", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(2969276,
        "SELECT users.uri, users.name, users.phoneNumber, users.email, users.filterCalls, users.filterMessages, users.filterEmail FROM users WHERE uri = ?",
        mapper, 1) {
      bindString(0, uri)
    }

    override fun toString(): String = "Contact.sq:selectContactByUri"
  }

  public inner class SelectContactsByUriListQuery<out T : Any>(
    public val uri: Collection<String>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("users", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("users", listener = listener)
    }

    /**
     * createArguments puts one ? per element inside parentheses, so a list of three uris gives
     * three placeholders bound at 0, 1 and 2. The identifier is null because the SQL text varies
     * with the collection size, so no single prepared statement can be reused.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      val uriIndexes = createArguments(count = uri.size)
      return driver.executeQuery(null,
          "SELECT users.uri, users.name, users.phoneNumber, users.email, users.filterCalls, users.filterMessages, users.filterEmail FROM users WHERE uri IN $uriIndexes",
          mapper, uri.size) {
        // Binding follows the collection's iteration order, and that order must match the
        // placeholder count uri.size passed above.
        uri.forEachIndexed { index, uri_ ->
              bindString(index, uri_)
            }
      }
    }

    override fun toString(): String = "Contact.sq:selectContactsByUriList"
  }
}
