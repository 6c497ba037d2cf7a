package com.ixlanor.watch.provider.featureflags

/**
 * Tells which features the current watch has.
 */
public interface FeatureFlagProvider {
    public fun isFeatureEnabled(feature: FeatureFlag): Boolean
}
