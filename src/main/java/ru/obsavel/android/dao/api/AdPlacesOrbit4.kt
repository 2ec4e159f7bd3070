/*
 * Fetches the smart-TV video ad places for orbit 4 and returns the response body as a raw string.
 */
package ru.obsavel.android.dao.api

import io.ktor.client.call.body
import io.ktor.client.request.request

import java.util.Random

/**
 * The random r value, from 0 to Int.MAX_VALUE - 1, makes repeated request URLs differ.
 */
internal suspend fun fetchAdPlacesOrbit4(api: ChannelOneApi): String = api.httpClient.request(urlString = "https://api.tv-network.example/www/v1/video_ad_places?type=smarttv&orbit=4&r=${Random().nextInt(Int.MAX_VALUE)}").body()
