/*
 * Enumerates three time periods, in this order: Week, Month and Year.
 */
package com.ixlanor.commonui

enum class TimePeriodTab {
    Week, Month, Year
}
