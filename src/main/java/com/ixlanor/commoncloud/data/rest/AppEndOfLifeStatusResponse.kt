/*
 * Decodes a response whose status string becomes one of a fixed set of end-of-life states. A
 * custom serializer maps the known strings to singleton objects and keeps any other string as
 * Unknown. Encoding writes that raw text back unchanged, so unexpected values survive a round
 * trip.
 */
package com.ixlanor.commoncloud.data.rest

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable
public data class AppEndOfLifeStatusResponse(
    public val status: EoLStatus,
) {
    /**
     * Binding the serializer here makes every property of this type, status included, use it
     * instead of a generated one.
     */
    @Serializable(with = EoLStatusSerializer::class)
    public sealed interface EoLStatus {
        public data object Supported : EoLStatus
        public data object Deprecated : EoLStatus
        public data object NotSupported : EoLStatus
        public data class Unknown(val raw: String) : EoLStatus
    }

    // Maps the status string to EoLStatus; unrecognised values are kept as Unknown.
    public object EoLStatusSerializer : KSerializer<EoLStatus> {
        /**
         * A primitive string descriptor means the value is read and written as a bare string, not
         * as a nested object.
         */
        override val descriptor: SerialDescriptor =
            PrimitiveSerialDescriptor("EoLStatus", PrimitiveKind.STRING)

        override fun deserialize(decoder: Decoder): EoLStatus {
            val status: String = decoder.decodeString()
            // Matching is exact and case-sensitive, so "supported" becomes Unknown("supported").
            return when (status) {
                FIELD_SUPPORTED -> EoLStatus.Supported
                FIELD_DEPRECATED -> EoLStatus.Deprecated
                FIELD_NOT_SUPPORTED -> EoLStatus.NotSupported
                else -> EoLStatus.Unknown(status)
            }
        }

        override fun serialize(encoder: Encoder, value: EoLStatus) {
            // Unknown round-trips as its raw text: Unknown("RETIRED") encodes back to "RETIRED".
            val raw: String = when (value) {
                EoLStatus.Supported -> FIELD_SUPPORTED
                EoLStatus.Deprecated -> FIELD_DEPRECATED
                EoLStatus.NotSupported -> FIELD_NOT_SUPPORTED
                is EoLStatus.Unknown -> value.raw
            }
            encoder.encodeString(raw)
        }

        /**
         * Both directions use these constants, so decoding and encoding stay in step.
         */
        private const val FIELD_SUPPORTED: String = "SUPPORTED"
        private const val FIELD_DEPRECATED: String = "DEPRECATED"
        private const val FIELD_NOT_SUPPORTED: String = "NOT_SUPPORTED"
    }
}
