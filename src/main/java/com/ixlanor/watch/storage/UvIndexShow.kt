/*
 * Selects whether the current or today's highest UV index is shown.
 */
package com.ixlanor.watch.storage

enum class UvIndexShow { Current, TodayHighest }
