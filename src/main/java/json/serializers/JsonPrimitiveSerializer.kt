/*
 * Reads and writes JsonPrimitive values. Decoding accepts any JSON element but keeps it only if it
 * is a primitive, while encoding splits values between the null serializer and the literal
 * serializer.
 */
package json.serializers

import descriptors.SerialDescriptors
import app.variance.CompositeEncoderImpl
import exceptions.JsonExceptions
import kinds.SerialKinds
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

/**
 * Serializer for [JsonPrimitive]; [JsonNull] and literal values are delegated to their own serializers.
 */
public object JsonPrimitiveSerializer : KSerializer<JsonPrimitive> {
    override val descriptor: SerialDescriptor =
        SerialDescriptors.buildSerialDescriptor("kotlinx.serialization.json.JsonPrimitive", SerialKinds.PRIMITIVE)

    override fun deserialize(decoder: Decoder): JsonPrimitive {
        val element =
            CompositeEncoderImpl.asJsonDecoder(decoder).decodeJsonElement()
        // Arrays and objects are rejected here, so decoding [1] throws a decoding exception naming
        // the element's class instead of returning.
        if (element !is JsonPrimitive) throw JsonExceptions.decodingException(
            -1,
            element.toString(),
            "Unexpected JSON element, expected JsonPrimitive, had ${element::class}"
        )
        return element
    }

    override fun serialize(encoder: Encoder, value: JsonPrimitive) {
        CompositeEncoderImpl.asJsonEncoder(encoder)
        if (value is JsonNull) {
            encoder.encodeSerializableValue(JsonNullSerializer, JsonNull)
        } else {
            // Every non-null primitive is cast to JsonLiteral, so a primitive of any other type
            // would fail the cast with a ClassCastException.
            encoder.encodeSerializableValue(JsonLiteralSerializer, value as JsonLiteral)
        }
    }
}
