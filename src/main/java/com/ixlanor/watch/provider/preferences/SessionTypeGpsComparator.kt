/*
 * Orders pairs of session type and GPS preferences by the session type id alone.
 */
package com.ixlanor.watch.provider.preferences

import com.ixlanor.watch.fitness.SessionType

public class SessionTypeGpsComparator : Comparator<Pair<SessionType, GPSPreferences?>> {
    override fun compare(o1: Pair<SessionType, GPSPreferences?>, o2: Pair<SessionType, GPSPreferences?>): Int {
        // The preferences are ignored, so two pairs with equal ids compare as 0.
        return compareValues(o1.first.id, o2.first.id)
    }
}
