/*
 * Models a socio-demographic status as a recheck flag, an expiry string and raw "key;value"
 * property strings. The getters re-parse on every access: the expiry becomes epoch millis and the
 * properties become a map. toString joins fields with "|" and list items with "/". The default
 * instance rechecks, has no properties and expires at the moment of creation.
 */
package ru.welsavia.channelone.tv1player.api.model

import android.util.Log
import java.util.Date

import ru.welsavia.channelone.tv1player.util.Loggi
import ru.welsavia.channelone.tv1player.util.TimeUtils

class SocioDemographic(
    // признак того, необходимо ли выполнять проверку статуса при переключении на другой канал
    val recheckOnChannelChange: Boolean,
    // дата окончания срока действия (формат "yyyy-MM-dd'T'HH:mm:ssZ")
    val expiryDate: String,
    // пользовательские свойства в виде строк "ключ;значение"
    val rawSocdemProperties: List<String>?
) {
    val expiryDateTimestamp: Long
        get() = TimeUtils.stringToDate(expiryDate, "yyyy-MM-dd'T'HH:mm:ssZ", true) ?.time ?: Long.MAX_VALUE

    val socdemProperties: Map<String, String>
        get() = if (rawSocdemProperties.isNullOrEmpty()) {
            emptyMap()
        } else {
            try {
                val result: MutableMap<String, String> = HashMap<String, String>()
                for (property in rawSocdemProperties) {
                    val values: List<String> = property.split(DELIMITER_MACROS)

                    // Only two-part entries are kept, so "age;25" gives age→25 while "a;b;c" and
                    // "flag" are dropped; a later duplicate key overwrites an earlier one.
                    if (values.size == COUNT_PARAMS) {
                        result[values[PLACE_PARAM_KEY]] = values[PLACE_PARAM_VALUE]
                    }
                }
                result
            } catch (e: Exception) {
                // Any exception discards the entries collected so far and yields an empty map.
                Loggi.log(Log.WARN, TAG_SOCIO_DEMOGRAPHICS, "socio demographics parse error: " + e.message)
                emptyMap()
            }
        }

    override fun toString(): String {
        val stringBuilder = StringBuilder()
        stringBuilder.append(recheckOnChannelChange).append(DELIMITER_PARAM)
        stringBuilder.append(expiryDate).append(DELIMITER_PARAM)
        // With null or empty properties the output ends at the trailing "|", e.g.
        // "false|<expiry>|".
        if (!rawSocdemProperties.isNullOrEmpty()) {
            stringBuilder.append(rawSocdemProperties.joinToString(separator = DELIMITER_LIST_ELEMENT))
        }
        return stringBuilder.toString()
    }

    companion object {
        const val TAG_SOCIO_DEMOGRAPHICS = "SOCIO_DEMOGRAPHICS"

        const val DELIMITER_MACROS = ";"
        const val DELIMITER_USERS = ":"
        const val DELIMITER_PARAM = "|"
        const val DELIMITER_LIST_ELEMENT = "/"
        const val COUNT_PARAMS = 2

        const val PLACE_PARAM_KEY = 0
        const val PLACE_PARAM_VALUE = 1

        const val PLACE_IS_RECHECK_ON_CHANNEL_CHANGE = 0
        const val PLACE_EXPIRY_TIME = 1
        const val PLACE_SOCDEM_PARAMS = 2

        fun getDefaultSocioDemographic(): SocioDemographic {
            return SocioDemographic(
                true,
                TimeUtils.dateToStringNotNullable(
                    Date(),
                    "yyyy-MM-dd'T'HH:mm:ssZ"
                ),
                null
            )
        }
    }
}
