/*
 * Holds two puid values, a user ID and an expiry as a date string and in milliseconds; only
 * expiryTimeMs is non-null.
 */
package ru.obsavel.android.dao.model.socio

data class SocioDemographicsData(
    val puid62: String?,

    val puid63: String?,

    val expiryDate: String?,

    /**
     * Expiry time in milliseconds
     */
    val expiryTimeMs: Long,

    val mhUserId: String?
)
