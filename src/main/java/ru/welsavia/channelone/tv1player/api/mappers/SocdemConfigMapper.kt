/*
 * Builds a Socdem model from a nullable entry. When the entry is missing, it gets null fields and
 * an empty map. Its list of "key:value" strings is parsed into a map.
 */
package ru.welsavia.channelone.tv1player.api.mappers

import android.util.Log
import ru.welsavia.channelone.tv1player.api.entries.SocdemEntry
import ru.welsavia.channelone.tv1player.api.model.Socdem
import ru.welsavia.channelone.tv1player.util.Loggi

internal object SocdemConfigMapper {

    const val MAP_ELEMENT_DELIMITER = ":"
    const val SOCDEM_TAG = "SOCDEM"

    fun map(entry: SocdemEntry?) = Socdem(
        apiUrl = entry?.apiUrl,
        token = entry?.token,
        socdemParamsMap = entry?.map.mapParams()
    )

    fun List<String?>?.mapParams(): Map<String, String> {
        if (this.isNullOrEmpty()) return emptyMap()
        val params = hashMapOf<String, String>()
        this.forEach {
            if (it != null) {
                val keyPair = it.split(MAP_ELEMENT_DELIMITER)
                // Only strings with exactly one colon are kept, so "age:25" maps age to 25.
                // "a:b:c" splits into three parts and is logged and skipped. A repeated key keeps
                // its last value.
                if (keyPair.size == 2) {
                    params[keyPair[0]] = keyPair[1]
                } else {
                    Loggi.log(Log.WARN, SOCDEM_TAG, "Incorrect element, size is ${keyPair.size}")
                }
            }
        }
        return params
    }
}
