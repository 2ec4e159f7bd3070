/*
 * Builds a SocioDemographic from a JSON object, using a key-to-name map to pull values out of its
 * socio_demographics array. Each top-level field falls back on its own when missing or of the
 * wrong type. Any other failure returns the default model.
 */
package ru.welsavia.channelone.tv1player.api.mappers

import android.util.Log
import com.google.gson.JsonObject
import java.util.Date
import ru.welsavia.channelone.tv1player.api.model.SocioDemographic
import ru.welsavia.channelone.tv1player.util.Loggi
import ru.welsavia.channelone.tv1player.util.TimeUtils

internal object SocdemDataMapper {

    const val TAG = "SOCDEM_DATA_MAPPER"

    const val RECHECK_ON_CHANNEL_CHANGE = "recheck_on_channel_change"
    const val EXPIRY_DATE = "expiry_date"
    const val SOCIO_DEMOGRAPHICS = "socio_demographics"

    fun map(
        jsonObject: JsonObject?,
        mappingMap: Map<String, String>
    ) = try {
        // A missing or non-Boolean value becomes true.
        val recheckOnChannelChange = try {
            jsonObject?.get(RECHECK_ON_CHANNEL_CHANGE)?.asBoolean
        } catch (e: Exception) {
            Loggi.log(Log.WARN, TAG, "recheckOnChannelChange is not a Boolean: ${e.message}")
            null
        } ?: true

        // Without a usable string, the current time is formatted with the pattern below.
        val expiryDate = try {
            jsonObject?.get(EXPIRY_DATE)?.asString
        } catch (e: Exception) {
            Loggi.log(Log.WARN, TAG, "expiryDate is not a String: ${e.message}")
            null
        } ?: TimeUtils.dateToStringNotNullable(Date(), "yyyy-MM-dd'T'HH:mm:ssZ")

        val socioDemographics = try {
            jsonObject?.getAsJsonArray(SOCIO_DEMOGRAPHICS)
        } catch (e: Exception) {
            Loggi.log(Log.WARN, TAG, "socioDemographics is not an Array: ${e.message}")
            null
        }
        val socdemString = mutableListOf<String>()
        socioDemographics?.let {
            mappingMap.forEach { mapEntry ->
                val keyArray = socioDemographics
                    .asList()
                    .filter { it.asJsonObject.get(mapEntry.key) != null }
                    .map { it.asJsonObject[mapEntry.key].asString }
                    .joinToString(":")
                // Each mapping entry adds one string. With mapping {"age" to "A"} and array
                // [{"age":"25"},{"age":"30"},{}], the result is "A;25:30". If no element has the
                // key, the string is just "A;".
                socdemString.add("${mapEntry.value};$keyArray")
            }
        }
        SocioDemographic(
            recheckOnChannelChange = recheckOnChannelChange,
            expiryDate = expiryDate,
            rawSocdemProperties = socdemString
        )
    } catch (e: Exception) {
        // Reached, for example, when an array element is not a JSON object, since asJsonObject
        // then throws.
        Loggi.log(Log.WARN, TAG, "socdem data processing error: ${e.message}")
        SocioDemographic.getDefaultSocioDemographic()
    }
}
