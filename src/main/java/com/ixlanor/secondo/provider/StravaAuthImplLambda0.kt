package com.ixlanor.secondo.provider

import com.ixlanor.secondo.screens.activity.ActivityHealthConnectFragment
import com.ixlanor.secondo.screens.onboarding.permissions.`$r8$lambda$fKBIZc44Y_BL3ivnugOLO3Xh3gA`

// Function0 that runs one of several lambdas on a captured argument, chosen by classId.
class StravaAuthImplLambda0(val classId: Int, val arg: Any?) : () -> Any? {
    override fun invoke(): Any? = when (classId) {
        // arg must be an Exception; a null message becomes the text "null", and another type
        // throws ClassCastException.
        0 -> (arg as Exception).message.toString()
        1 -> ActivityHealthConnectFragment.`$r8$lambda$XuDXVCFgW9wYx39NgzywTV_z8Lc`(arg as ActivityHealthConnectFragment)
        else -> `$r8$lambda$fKBIZc44Y_BL3ivnugOLO3Xh3gA`(arg as () -> Any?)
    }
}
