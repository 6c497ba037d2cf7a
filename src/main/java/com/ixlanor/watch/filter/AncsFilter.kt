package com.ixlanor.watch.filter

/**
 * The apps whose notifications reach the watch over ANCS, the notification service of iPhones, which the watch reads
 * itself.
 */
data class AncsFilter(val applications: List<Application>)

/**
 * The filter as the ancs_filter command takes it: the identifiers of the enabled apps.
 */
fun AncsFilter.asArray(): Array<Any?> =
    applications.filter { it.setting == ApplicationSetting.Enabled }.map { it.identifier }.toTypedArray()
