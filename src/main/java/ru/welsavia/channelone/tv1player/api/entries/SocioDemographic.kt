/*
 * Maps one list entry; the gender and age properties come from the JSON keys "1" and "2".
 */
package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

data class SocioDemographic(

    @SerializedName("member_id") val memberId: Int?,

    @SerializedName("1") val gender: String?,

    @SerializedName("2") val age: String?
)
