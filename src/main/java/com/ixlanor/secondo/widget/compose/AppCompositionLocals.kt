/*
 * Composition locals for the highlight color and the feature-flag provider, each defaulting to a
 * value taken from ProviderFactory unless a provider overrides it. isFeatureEnabled reads flags
 * through that local, and in inspection mode it throws unless the local holds a
 * PreviewFeatureFlagProvider, so previews must supply their own flags.
 */
package com.ixlanor.secondo.widget.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalInspectionMode
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.watch.AppColorType
import com.ixlanor.watch.provider.featureflags.FeatureFlag
import com.ixlanor.watch.provider.featureflags.FeatureFlagProvider

val LocalAppColorHighlight = staticCompositionLocalOf<Color> {
    ProviderFactory.themeProvider.appColorManager.getColor(AppColorType.Highlight)
}

val LocalEnabledFeatures = staticCompositionLocalOf<FeatureFlagProvider> {
    ProviderFactory.watch.watchManager.featureFlagProvider
}

@Composable
fun isFeatureEnabled(feature: FeatureFlag): Boolean {
    // Reading current here also resolves the default, so a preview without an override fails at
    // this check instead of using real flags.
    if (LocalInspectionMode.current && LocalEnabledFeatures.current !is PreviewFeatureFlagProvider) {
        throw RuntimeException("Composable views accessing feature flags should use PreviewFeatureFlagProvider")
    }
    return LocalEnabledFeatures.current.isFeatureEnabled(feature)
}
