/*
 * Models a REST response holding a privacy policy URL and its version. The version travels in JSON
 * as a "major.minor" string. A nested custom serializer turns that string into two integers on
 * decoding and joins them back with a dot on encoding, so the rest of the code works with numbers
 * only.
 */
package com.ixlanor.commoncloud.data.rest

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable
data class PrivacyPolicyStatusResponse(
    val version: PrivacyPolicyVersion,
    val url: String,
) {
    @Serializable(with = PrivacyPolicyVersionSerializer::class)
    data class PrivacyPolicyVersion(
        val major: Int,
        val minor: Int,
    )

    object PrivacyPolicyVersionSerializer : KSerializer<PrivacyPolicyVersion> {
        /**
         * Declared as a primitive string, so the version appears in JSON as a plain string, not an
         * object.
         */
        override val descriptor: SerialDescriptor =
            PrimitiveSerialDescriptor("PrivacyPolicyVersion", PrimitiveKind.STRING)

        override fun deserialize(decoder: Decoder): PrivacyPolicyVersion {
            val parts = decoder.decodeString().split(".")
            val major = parts.getOrNull(0)?.toIntOrNull()?.takeIf { it >= 0 }
            val minor = parts.getOrNull(1)?.toIntOrNull()?.takeIf { it >= 0 }

            // For example, "2.1" yields (2, 1). "2" fails because it has one part, "1.2.3" fails
            // because it has three, and "-1.0" fails because of the non-negative check.
            if (major == null || minor == null || parts.size != 2) {
                throw SerializationException("Invalid privacy policy version format")
            }

            return PrivacyPolicyVersion(major, minor)
        }

        override fun serialize(
            encoder: Encoder,
            value: PrivacyPolicyVersion,
        ) {
            encoder.encodeString("${value.major}.${value.minor}")
        }
    }
}
