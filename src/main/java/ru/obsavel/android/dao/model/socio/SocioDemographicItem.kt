package ru.obsavel.android.dao.model.socio

import com.google.gson.annotations.SerializedName

/**
 * Single demographic item; maps field IDs 1, 2, 18 to their values.
 */
data class SocioDemographicItem(
    /**
     * Field ID 1: Gender
     */
    @SerializedName("1")
    val gender: String? = null,

    /**
     * Field ID 2: Age
     */
    @SerializedName("2")
    val age: String? = null,

    /**
     * Field ID 18
     */
    @SerializedName("18")
    val param18: String? = null,

    @SerializedName("member_id")
    val memberId: Int? = null,

    @SerializedName("priority")
    val priority: Int? = null
)
