package ru.obsavel.android.dao.api

import io.jsonwebtoken.Jwts
import io.jsonwebtoken.SignatureAlgorithm
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType

import ru.obsavel.android.util.EncryptUtils
import ru.obsavel.android.util.HttpRequest

/**
 * Builds a short-lived HS256 JWT for the phone, signed with a key that requireNotNull makes
 * mandatory: either stored setting being null throws before any request is sent.
 */
suspend fun ChannelOneAuthApi.requestPhoneAuthToken(
    phone: String,
    serverTime: Long
): String {
    // The signing key is stored encrypted and unlocked with the master key
    val token = Jwts.builder()
        .setHeaderParam("typ", "JWT")
        .claim("phone_number", phone)
        .claim("client", "androidtv")
        .claim("gateway", "flashcall_androidtv")
        .claim("expire", serverTime + 60000L)
        .signWith(
            SignatureAlgorithm.HS256,
            HttpRequest.Base64.encode(
                EncryptUtils.decryptKey(
                    requireNotNull(settingsRepository.tv1JwtToken),
                    EncryptUtils.generateMasterKeyFromPassword(
                        requireNotNull(settingsRepository.tv1MasterKey)
                    )
                )
            )
        )
        .compact()

    // Posts to jwtBaseUrl through httpClient rather than baseHttpClient, and reads the body as a
    // plain string.
    val response = httpClient.post(jwtBaseUrl) {
        contentType(ContentType.Application.Json)
        setBody(JtwBody(token))
    }

    return response.body<String>()
}
