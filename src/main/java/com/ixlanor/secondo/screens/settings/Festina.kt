/*
 * Holds one brand's FAQ links, all built from one private base path. The hybrid, D and full-D
 * pages therefore share a prefix.
 */
package com.ixlanor.secondo.screens.settings

@Suppress("MaximumLineLength", "ImplicitNullableNothingType", "NoWildcardImports", "FunctionOnlyReturningConstant", "WildcardImport")
internal object Festina {
    private const val BASE = "https://watchbrand-a.example/en-GB/frequent-questions/connected-watches"

    const val FAQ_HYBRID: String = "$BASE/brand-a-connected"
    const val FAQ_CONNECTED_D: String = "$BASE/brand-a-connected-D"
    const val FAQ_CONNECTED_FULL_D: String = "$BASE/brand-a-connected-fullD"
}
