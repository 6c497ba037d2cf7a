/*
 * Stores two captured values and a handle. When the handle is 0, invoke treats them as a
 * sleep-state row mapper plus a FitnessQueries object for a cursor. Otherwise it treats them as a
 * MapView plus a setup callback for a Context.
 */
package com.ixlanor.watch.fitness

import android.content.Context

import app.cash.sqldelight.db.SqlCursor

import com.ixlanor.secondo.screens.workout.detail.GoogleMapAndroidViewKt
import com.google.android.gms.maps.MapView

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function6

public class FitnessQueriesLambda132(
	public val `$tmp0`: Any,
	public val `$handle`: Int,
	public val `$tmp1`: Any,
) : Function1<Any?, Any?> {
	public override fun invoke(p1: Any?): Any {
		// Both captured fields are typed Any so that one class can serve both branches. The casts
		// below give them meaning, and a value built for one branch fails to cast in the other.
		return when (`$handle`) {
			0 -> FitnessQueries.`$r8$lambda$imWBxMpwHPDOBb8_3YXo36rZCaY`(`$tmp0` as Function6<in Long, in Double?, in
					Double?, in Double?, in Double?, in Double?, out SleepState>,
					`$tmp1` as FitnessQueries, p1 as SqlCursor)
			else -> GoogleMapAndroidViewKt.`$r8$lambda$hG9RGZcryvdL71gsXSYqnq_PgaE`(`$tmp0` as MapView,
					`$tmp1` as Function1<in MapView, Unit>, p1 as Context)
		}
	}
}
