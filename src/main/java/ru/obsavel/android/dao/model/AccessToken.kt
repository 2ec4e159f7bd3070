/*
 * Pair of nullable tokens that Gson maps to the access_token and refresh_token keys.
 */
package ru.obsavel.android.dao.model

import com.google.gson.annotations.SerializedName

data class AccessToken(
        @SerializedName("access_token") val accessToken : String? = "",
        @SerializedName("refresh_token") val refreshToken : String? = ""
) {
    /**
     * Builds the pair from a User's own token fields, in the same order.
     */
    constructor(user: User) : this(user.accessToken, user.refreshToken)
}
