/*
 * Converts a JsonObject to and from a map of string keys to JSON elements, with each value handled
 * by JsonElementSerializer through a MapSerializer. Both directions pass the decoder or encoder to
 * CompositeEncoderImpl before the map is read or written.
 */
package json.serializers

import app.variance.CompositeEncoderImpl
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonObject

/**
 * Serializer for [JsonObject], encoded as a map of string keys to JSON elements.
 */
public object JsonObjectSerializer : KSerializer<JsonObject> {

    override val descriptor: SerialDescriptor = JsonObjectDescriptor

    override fun deserialize(decoder: Decoder): JsonObject =
        CompositeEncoderImpl.asJsonDecoder(decoder).let {
            // The decoded map becomes the object's content, so {"a":1} yields one entry with key a
            // mapped to the primitive 1.
            JsonObject(MapSerializer(String.serializer(), JsonElementSerializer).deserialize(decoder))
        }

    override fun serialize(encoder: Encoder, value: JsonObject) {
        CompositeEncoderImpl.asJsonEncoder(encoder)
        MapSerializer(String.serializer(), JsonElementSerializer).serialize(encoder, value)
    }
}
