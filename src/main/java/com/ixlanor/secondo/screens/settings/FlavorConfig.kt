/*
 * Holds the brand flags read by FaqLinkResolver. It checks them in a fixed order, so the first
 * true flag decides.
 */
package com.ixlanor.secondo.screens.settings

@Suppress("MaximumLineLength", "ImplicitNullableNothingType", "NoWildcardImports", "FunctionOnlyReturningConstant", "WildcardImport")
interface FlavorConfig {
    fun isFestina(): Boolean
    fun isKronaby(): Boolean
    fun isLotus(): Boolean
    fun isJaguar(): Boolean
}
