/*
 * Advert list plus a timestamp that Gson reads from last_timestamp.
 */
package ru.obsavel.android.dao.model

import com.google.gson.annotations.SerializedName

data class AdvertBlock(

        val adverts: List<Advert>,
        @SerializedName("last_timestamp") 
        val lastTimestamp: Long

)
