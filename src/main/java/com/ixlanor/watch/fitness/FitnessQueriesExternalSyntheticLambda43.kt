/*
 * Holds two captures and a classId. Branch 0 forwards them with an SqlCursor to a FitnessQueries
 * method. Any other classId fills in an SsoOidcClient config builder in place, and then the first
 * capture must be an SsoTokenProvider and the second a TelemetryProvider.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.db.SqlCursor

import aws.sdk.kotlin.runtime.auth.credentials.SsoTokenProvider
import aws.sdk.kotlin.runtime.auth.credentials.internal.ssooidc.SsoOidcClient
import aws.smithy.kotlin.runtime.telemetry.TelemetryProvider

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function4

// classId picks which of the shared lambda bodies invoke() runs.
public class FitnessQueriesExternalSyntheticLambda43(
    public val captured0: Any,
    public val classId: Int,
    public val captured1: Any,
) : Function1<Any, Any> {
    public override fun invoke(p0: Any): Any {
        when (this.classId) {
            0 -> return FitnessQueries.lambdaXKEKXPR_FE6Gs1opeQvwHrLzOIE(captured0 as Function4<Any, Any, Any, Any, Any>, captured1 as FitnessQueries, p0 as SqlCursor)
            else -> {
                val builder = p0 as SsoOidcClient.Config.Builder
                val provider = captured0 as SsoTokenProvider
                // The region and HTTP client are copied from the token provider, so the built
                // client shares them; telemetry comes from the separate capture.
                builder.region = provider.ssoRegion
                builder.httpClient = provider.httpClient
                builder.telemetryProvider = captured1 as TelemetryProvider
                // Returns Unit because the builder is changed in place, not replaced.
                return Unit
            }
        }
    }
}
