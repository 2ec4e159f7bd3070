/*
 * Fetches the smart-TV video ad places without an orbit parameter and returns the body as a raw
 * string.
 */
package ru.obsavel.android.dao.api

import io.ktor.client.call.body
import io.ktor.client.request.request

import java.util.Random

/**
 * r is a fresh random value below Int.MAX_VALUE, so repeated calls usually get distinct URLs.
 */
internal suspend fun fetchAdPlacesSmartTv(api: ChannelOneApi): String = api.httpClient.request(urlString = "https://api.tv-network.example/www/v1/video_ad_places?type=smarttv&r=${Random().nextInt(Int.MAX_VALUE)}").body()
