/*
 * Picks FAQ page links from a device type and a brand config, recomputing each value on every read
 * from the two constructor arguments only. The device type chooses between the connected-D,
 * connected-full-D and hybrid pages. The brand flags then choose whose constants to use. The
 * private base getters fall back to the hybrid page when a brand has no page for that device.
 */
package com.ixlanor.secondo.screens.settings

import com.ixlanor.info.DeviceType

@Suppress("LongLine", "MagicNumber")
internal class FaqLinkResolver(
    private val deviceType: DeviceType,
    private val config: FlavorConfig,
) {
    val connectivity: String
        get() = when (deviceType) {
            DeviceType.FKS934_PASCAL -> "$connectedDWatchUrl/connectivity"
            DeviceType.FKS934_BEANS -> "$connectedFullDWatchUrl/connectivity"
            else -> {
                when {
                    // Festina's hybrid connectivity page is a fixed string here and is not built
                    // from hybridUrl.
                    config.isFestina() -> "https://watchbrand-a.example/en-GB/frequent-questions/connected-watches/brand-a-connected/conectividad"
                    config.isKronaby() -> Kronaby.FAQ_CONNECTIVITY
                    else -> "$hybridUrl/connectivity"
                }
            }
        }

    val connectivityOnboarding: String
        get() {
            // The Kronaby onboarding page is returned for every config except Festina, Lotus or
            // Jaguar, including one with no flag set. For example, Jaguar with a hybrid device
            // gets Jaguar.FAQ_HYBRID plus "/connectivity".
            return if (!(config.isFestina() || config.isLotus() || config.isJaguar())) {
                Kronaby.FAQ_ONBOARDING_CONNECTIVITY
            } else {
                connectivity
            }
        }

    val url: String
        get() = when (deviceType) {
            DeviceType.FKS934_PASCAL -> connectedDWatchUrl
            DeviceType.FKS934_BEANS -> connectedFullDWatchUrl
            else -> hybridUrl
        }

    private val connectedDWatchUrl: String
        get() = when {
            config.isFestina() -> Festina.FAQ_CONNECTED_D
            config.isLotus() -> Lotus.FAQ_CONNECTED_D
            else -> hybridUrl
        }

    private val connectedFullDWatchUrl: String
        get() = when {
            config.isFestina() -> Festina.FAQ_CONNECTED_FULL_D
            config.isLotus() -> Lotus.FAQ_CONNECTED_FULL_D
            else -> hybridUrl
        }

    private val hybridUrl: String
        get() = when {
            // Kronaby is the default when no other flag is true.
            config.isFestina() -> Festina.FAQ_HYBRID
            config.isJaguar() -> Jaguar.FAQ_HYBRID
            config.isLotus() -> Lotus.FAQ_HYBRID
            else -> Kronaby.FAQ_HYBRID
        }
}
