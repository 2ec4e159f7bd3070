/*
 * Gson deserializer that builds a Roll from JSON: an object gives ordered URLs plus a promo, a
 * bare primitive gives a single URL, and anything else gives an empty Roll.
 */
package ru.valvoro.models

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class RollDeserializer : JsonDeserializer<Roll> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Roll =
        when {
            json.isJsonObject -> {
                val jsonObject = json.asJsonObject
                // Every value is read with asString, so the object's entries are expected to be
                // primitives.
                val values = jsonObject.entrySet()
                    .associate { it.key to it.value.asString }
                    .toMutableMap()

                val promoUrl = jsonObject.get("promo_url").asString
                values.remove("promo_url")

                // Keys sort by length and then alphabetically, so "u2" comes before "u10"; every
                // value left after removing promo_url becomes a com item.
                val urls = values.toSortedMap(
                    compareBy({ it.length }, { it })
                ).values.map { RollURLItem(it, RollItemType.com) }

                Roll(urls = urls, promo = promoUrl)
            }
            json.isJsonPrimitive -> {
                Roll(
                    urls = listOf(RollURLItem(json.asString, RollItemType.com)),
                    promo = null
                )
            }
            else -> Roll(urls = emptyList(), promo = null)
        }
}
