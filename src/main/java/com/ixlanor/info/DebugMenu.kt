package com.ixlanor.info

/**
 * True when the app's debug tools are open to this user: the watch's user is internal. Null (not known) is not.
 */
public fun debugMenuEnabled(userCategory: UserCategory?): Boolean = userCategory == UserCategory.Internal
