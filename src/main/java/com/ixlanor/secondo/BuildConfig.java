package com.ixlanor.secondo;

/**
 * The build's constants, as Gradle would write them for the app: this build is not the Beans variant, so the
 * features show their own icons rather than the Beans ones.
 */
public final class BuildConfig {
    public static final boolean IS_BEANS_APP = false;

    private BuildConfig() {
    }
}
