/*
 * Builds a CheckBaseLoaded command from a JSON array. It reads the whole array as a tree through
 * the parser's codec, then binds each element to a UsedMaterial with that same codec.
 */
package ru.telralor.mes.api2.jabber.muc.jackson

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.ArrayNode
import java.io.IOException
import ru.telralor.mes.model.lesson_new_format.used_materials.UsedMaterial
import ru.telralor.mes.model.muc.commands.CheckBaseLoaded

/**
 * Десериализатор CheckBaseLoaded
 */
class CheckBaseLoadedDeserializer : JsonDeserializer<CheckBaseLoaded>() {

    @Throws(IOException::class, JsonProcessingException::class)
    override fun deserialize(jsonParser: JsonParser, deserializationContext: DeserializationContext): CheckBaseLoaded {
        // Because this is a HashSet, materials that are equal collapse into one and element order
        // is lost. An empty array yields an empty set.
        val usedMaterials = HashSet<UsedMaterial>()

        val codec = jsonParser.codec
        // The cast requires the payload to be a JSON array. An object or a scalar fails here with
        // a ClassCastException.
        val root = codec.readTree<JsonNode>(jsonParser) as ArrayNode
        val elements = root.iterator()

        while (elements.hasNext()) {
            val jsonNode = elements.next()
            // Each element is re-traversed as its own parser, so the codec's normal UsedMaterial
            // mapping applies to it.
            val usedMaterial = codec.readValue(jsonNode.traverse(), UsedMaterial::class.java)
            usedMaterials.add(usedMaterial)
        }

        return CheckBaseLoaded(usedMaterials)
    }
}
