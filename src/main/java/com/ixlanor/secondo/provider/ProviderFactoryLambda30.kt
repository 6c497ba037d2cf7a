/*
 * Selects among three static helpers by classId and returns the chosen helper's result.
 */
package com.ixlanor.secondo.provider

import com.ixlanor.secondo.screens.activity.`$r8$lambda$9vLr7wYH5rcwPjRy8ppw7QfBtQM`
import com.ixlanor.watch.behaviour.types.FindPhoneFwApp

// Function0 that runs one of several lambdas, chosen by classId.
class ProviderFactoryLambda30(val classId: Int) : () -> Any? {
    /**
     * Only 0 and 1 are matched; any other value, such as 5 or -1, calls FindPhoneFwApp.
     */
    override fun invoke(): Any? = when (classId) {
        0 -> ProviderFactory.`$r8$lambda$Dw5wXdxEadX3W_j1pCXQYhTX3IM`()
        1 -> `$r8$lambda$9vLr7wYH5rcwPjRy8ppw7QfBtQM`()
        else -> FindPhoneFwApp.`$r8$lambda$sY_OOIi8P1eUgfRV4sGXX3F28FY`()
    }
}
