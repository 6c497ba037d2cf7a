package com.ixlanor.watch.provider.demo

/**
 * Whether the app runs as a shop's demo: off, or on, first while the watch is switched over ([Enabled.Processing])
 * and then ready ([Enabled.Ready]).
 */
public sealed interface DemoMode {
    public data object Disabled : DemoMode

    public sealed interface Enabled : DemoMode {
        public data object Processing : Enabled
        public data object Ready : Enabled
    }
}
