/*
 * Gson model grouping Item entries under a catalog and label; any field may arrive as null.
 */
package ru.obsavel.android.dao.model.kino

import com.google.gson.annotations.SerializedName

data class Certificate(
    @SerializedName("catalog")
    val catalog: String? = "",
    @SerializedName("items")
    val items: List<Item>? = listOf(),
    @SerializedName("label")
    val label: String? = ""
)
