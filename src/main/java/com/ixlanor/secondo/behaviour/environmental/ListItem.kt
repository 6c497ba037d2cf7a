/*
 * Pairs a title string resource id with the value it labels.
 */
package com.ixlanor.secondo.behaviour.environmental

data class ListItem<T>(val itemTitleRes: Int, val value: T)
