/*
 * Gson deserializer that turns a JSON object into a Placeholder by copying every key together with
 * its value read as a string.
 */
package ru.valvoro.models

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

class PlaceholderDeserializer : JsonDeserializer<Placeholder> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): Placeholder {
        // asString turns primitive numbers and booleans into their string form, so non-string
        // values still end up in the map.
        return Placeholder(
            json.asJsonObject.entrySet()
                .fold(mutableMapOf<String, String>()) { acc, place ->
                    acc[place.key] = place.value.asString
                    // The same mutable map is returned at each step, so fold fills a single map.
                    acc
                }
        )
    }
}
