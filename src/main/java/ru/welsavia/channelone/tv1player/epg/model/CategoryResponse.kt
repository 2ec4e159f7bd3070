/*
 * Gson-read category; each field is nullable, since a missing JSON key leaves it null.
 */
package ru.welsavia.channelone.tv1player.epg.model

import com.google.gson.annotations.SerializedName

data class CategoryResponse(
    @SerializedName("category_id_in_contractor_epg") val categoryIdInContractorEpg: String?,
    @SerializedName("id") val id: Int?,
    @SerializedName("title") val title: String?,
)
