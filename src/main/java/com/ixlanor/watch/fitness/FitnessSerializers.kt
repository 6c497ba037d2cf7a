/*
 * Encodes fitness values as a bare int for kotlinx.serialization: IdSerializer is given a type
 * name and two mapping functions, and each object below supplies the pair for one type. Encoding
 * writes id(value); decoding reads an int and hands it to fromId.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.workout.SleepType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Stores a value of a fitness record as the id the watch sent, so stored records read back the same.
 */
public abstract class IdSerializer<T>(name: String, private val id: (T) -> Int, private val fromId: (Int) -> T) : KSerializer<T> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(name, PrimitiveKind.INT)
    override fun serialize(encoder: Encoder, value: T): Unit = encoder.encodeInt(id(value))
    override fun deserialize(decoder: Decoder): T = fromId(decoder.decodeInt())
}

/**
 * Decoding an id that SleepType.parse does not know throws IllegalArgumentException, unlike the
 * sleep query, which reads it as awake.
 */
public object SleepTypeSerializer : IdSerializer<SleepType>(
    "com.ixlanor.watch.workout.SleepType",
    { it.value },
    { SleepType.parse(it) ?: throw IllegalArgumentException("Unknown sleep type $it") },
)

public object SessionEventSerializer : IdSerializer<SessionEvent>("com.ixlanor.watch.fitness.SessionEvent", { it.id }, SessionEvent::fromId)

/**
 * An unknown id decodes to Other, so the original id is not kept.
 */
public object SessionTypeSerializer : IdSerializer<SessionType>("com.ixlanor.watch.fitness.SessionType", { it.id }, SessionType::fromId)

public object PowerStateSerializer : IdSerializer<PowerState>("com.ixlanor.watch.fitness.PowerState", { it.id }, PowerState::fromId)
