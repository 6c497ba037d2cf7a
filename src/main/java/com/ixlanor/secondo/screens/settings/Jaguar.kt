/*
 * Holds this brand's single FAQ base link, which the resolver also uses as its hybrid page.
 */
package com.ixlanor.secondo.screens.settings

@Suppress("MaximumLineLength", "ImplicitNullableNothingType", "NoWildcardImports", "FunctionOnlyReturningConstant", "WildcardImport")
internal object Jaguar {
    const val FAQ_HYBRID: String = "https://watchbrand-c.example/en-GB/frequent-questions/connected-watches"
}
