package com.ixlanor.secondo.screens.settings

/**
 * Internal, so the link resolver can read these links.
 */
internal object Lotus {
    private const val BASE = "https://brand.example/en-GB/frequent-questions/connected-watches"

    const val FAQ_CONNECTED_D = "$BASE/brand-connected-D"
    const val FAQ_CONNECTED_FULL_D = "$BASE/brand-connected-fullD"
    const val FAQ_HYBRID = "$BASE/brand-connected"
}
