/*
 * Fetches a Channel from kinoContentRepository for the id, converted to a string, and the beginAt
 * and endAt bounds.
 */
package ru.obsavel.android.tv.ui.activity.valvoroPlayer

import ru.obsavel.android.dao.model.tv.Channel

suspend fun ValvoroPlaybackActivity.requestChannelSchedule(
    id: Int,
    beginAt: String,
    endAt: String
): Channel? = kinoContentRepository.channel(id.toString(), beginAt, endAt)
