package com.ixlanor.secondo.provider

// Function0 that runs one of several lambdas, chosen by classId.
class ProviderFactoryLambda24(val classId: Int) : () -> Any? {
    /**
     * Every nonzero classId returns a fixed message string, not a call.
     */
    override fun invoke(): Any? = when (classId) {
        0 -> ProviderFactory.`$r8$lambda$hec1v0sccY1__4Go3jfeGzppQaY`()
        else -> "retrieving assumed credentials"
    }
}
