/*
 * Holds the default FAQ links, used whenever no other brand flag matches.
 */
package com.ixlanor.secondo.screens.settings

@Suppress("MaximumLineLength", "ImplicitNullableNothingType", "NoWildcardImports", "FunctionOnlyReturningConstant", "WildcardImport")
internal object Kronaby {
    const val FAQ_HYBRID: String = "https://www.watchbrand-d.example/faq"
    /**
     * Both connectivity pages go through the same redirect endpoint and differ only in the url
     * parameter.
     */
    const val FAQ_CONNECTIVITY: String = "https://watchbrand-d.example/redirect.php?url=conexionAndroid"
    const val FAQ_ONBOARDING_CONNECTIVITY: String = "https://watchbrand-d.example/redirect.php?url=conexionAppAndroid"
}
