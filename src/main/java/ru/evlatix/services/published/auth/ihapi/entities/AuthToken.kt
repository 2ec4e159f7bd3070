package ru.evlatix.services.published.auth.ihapi.entities

/**
 * Information about auth token
 *
 * @property accessToken auth token
 * @property tokenType type of the token
 * @property expiresIn token expiration time
 */
data class AuthToken(
    val accessToken: String,
    val tokenType: String,
    val expiresIn: Long
)
