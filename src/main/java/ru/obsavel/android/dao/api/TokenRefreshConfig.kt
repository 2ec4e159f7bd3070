/*
 * Bundles the inputs of installTokenRefresh as plain function values, so the plugin reads tokens,
 * refreshes and stores them through these lambdas without knowing where tokens live.
 */
package ru.obsavel.android.dao.api

import ru.obsavel.android.dao.model.ConfimationResponse

/**
 * What [installTokenRefresh] needs: the paths that carry the user's token, how to read the tokens,
 * how to get a new pair and keep it, and what to do when the refresh fails.
 */
class TokenRefreshConfig(
    val protectedEndpoints: Set<String>,
    val getAccessToken: () -> String?,
    val getRefreshToken: () -> String,
    val refreshAccess: suspend () -> Result<ConfimationResponse>,
    val saveToken: suspend (ConfimationResponse) -> Unit,
    val onRefreshFailure: () -> Unit,
) {
    /**
     * This is a getter, not a copy: every read returns the same set object that was passed as
     * protectedEndpoints.
     */
    val protectedPaths: Set<String>
        get() = protectedEndpoints

    /** Refreshes with the stored refresh token; [refreshToken] is the one the plugin read. */
    suspend fun refreshTokenCall(@Suppress("UNUSED_PARAMETER") refreshToken: String): Result<ConfimationResponse> = refreshAccess()
}
