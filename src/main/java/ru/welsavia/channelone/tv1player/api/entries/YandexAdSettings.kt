/*
 * Gson-mapped ad settings: a page ID, a nullable category ID, and string parameters grouped under
 * an outer key.
 */
package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName
import java.util.HashMap

data class YandexAdSettings(
    @SerializedName("page_id") val pageId: String,
    @SerializedName("category_id") val categoryId: String?,
    @SerializedName("params") val params: HashMap<String, HashMap<String, String>>,
)
