/*
 * Builds a LiveStreamInfo from up to three API stream lists: live, DVR and VOD. Each list goes
 * through processLiveStreamList, which turns its hls, mpdp and mpd URL lists into Stream objects
 * by calling processPlayList. processPlayList adds the session token with addToken and then
 * resolves mustache placeholders in each URL. A StreamFormatInfoException is raised when no lists
 * are given. An EmptyUrlsQueueException is raised when a list yields no streams at all.
 */
package ru.welsavia.channelone.tv1player.player.model.mapper

import android.util.Log

import kotlin.jvm.JvmStatic

import ru.welsavia.channelone.tv1player.api.entries.LiveStreamList
import ru.welsavia.channelone.tv1player.api.entries.LiveStreamSession
import ru.welsavia.channelone.tv1player.exceptions.EmptyUrlsQueueException
import ru.welsavia.channelone.tv1player.exceptions.StreamFormatInfoException
import ru.welsavia.channelone.tv1player.p2p.model.ValvoroTeleportConfiguration
import ru.welsavia.channelone.tv1player.player.model.BalancerData
import ru.welsavia.channelone.tv1player.player.model.ErrorId
import ru.welsavia.channelone.tv1player.player.model.LiveStreamInfo
import ru.welsavia.channelone.tv1player.player.model.MainStream
import ru.welsavia.channelone.tv1player.player.model.Stream
import ru.welsavia.channelone.tv1player.player.model.Teleport
import ru.welsavia.channelone.tv1player.tracker.internal.model.ApiMustacheResolver
import ru.welsavia.channelone.tv1player.util.Loggi
import ru.welsavia.channelone.tv1player.util.StringUtils

internal object LiveInfoStreamMapper {
    @JvmStatic
    fun map(
        streamSession: LiveStreamSession?,
        liveStreamList: LiveStreamList?,
        dvrStreamList: LiveStreamList?,
        vodStreamList: LiveStreamList?,
        apiMustacheResolver: ApiMustacheResolver?,
        valvoroTeleportConfiguration: ValvoroTeleportConfiguration?,
    ): LiveStreamInfo {
        // At least one of the live, DVR and VOD lists must be present, or the API1EM error is raised.
        if (liveStreamList == null && dvrStreamList == null && vodStreamList == null) {
            throw StreamFormatInfoException(ErrorId.API1EM, "Empty stream list")
        }

        // The same session value is applied to every URL in all three lists. When it is null or
        // empty, addToken leaves the URLs without a token.
        var streamSessionValue: String? = streamSession?.session
        var liveHls = liveStreamList?.let {
            processLiveStreamList(
                it,
                streamSessionValue,
                apiMustacheResolver,
                valvoroTeleportConfiguration
            )
        }
        var liveDash = dvrStreamList?.let {
            processLiveStreamList(
                it,
                streamSessionValue,
                apiMustacheResolver,
                valvoroTeleportConfiguration
            )
        }
        var liveMpdP = vodStreamList?.let {
            processLiveStreamList(
                it,
                streamSessionValue,
                apiMustacheResolver,
                valvoroTeleportConfiguration
            )
        }

        // A list that was not given yields false here. So the exception below fires only when all
        // three lists were present and each reports no stream link.
        val hlsHasNoQuota =
            liveHls?.hasNotStreamLink() == true
        val dashHasNoQuota =
            liveDash?.hasNotStreamLink() == true
        val mpdPdHasNoQuota =
            liveMpdP?.hasNotStreamLink() == true

        if (hlsHasNoQuota && dashHasNoQuota && mpdPdHasNoQuota) {
            throw EmptyUrlsQueueException("Config is have no stream url")
        }

        return LiveStreamInfo(
            liveHls,
            liveDash,
            liveMpdP
        )
    }

    fun processLiveStreamList(
        liveStream: LiveStreamList,
        sessionValue: String?,
        apiMustacheResolver: ApiMustacheResolver?,
        valvoroTeleportConfiguration: ValvoroTeleportConfiguration?,
    ): BalancerData {
        // The hls entries fill liveHlsStreamPlaylist, mpd fills liveMpdStreamPlaylist and mpdp
        // fills liveMpdpStreamPlaylist. The local names do not match those fields.
        val interactiveStreams: List<Stream> =
            processPlayList(liveStream.hls, sessionValue, apiMustacheResolver, valvoroTeleportConfiguration)
        val teleportStreams: List<Stream> =
            processPlayList(liveStream.mpdp, sessionValue, apiMustacheResolver, valvoroTeleportConfiguration)
        val tvoStreams: List<Stream> =
            processPlayList(liveStream.mpd, sessionValue, apiMustacheResolver, valvoroTeleportConfiguration)

        // A list whose three playlists are all null or empty fails here. The map call never gets a
        // null result back for it.
        if (interactiveStreams.isEmpty() && teleportStreams.isEmpty() && tvoStreams.isEmpty()) {
            throw EmptyUrlsQueueException("Config is have no stream url")
        }

        // A missing country or geo becomes an empty string. The deltas arrive in seconds and are
        // scaled to milliseconds, so 3 becomes 3000 and null becomes 0.
        return BalancerData(
            country = liveStream.country ?: "",
            geo = liveStream.geo ?: "",
            liveHlsStreamPlaylist = interactiveStreams,
            liveMpdStreamPlaylist = tvoStreams,
            liveMpdpStreamPlaylist = teleportStreams,
            hlsTimeStampDeltaMs = liveStream.hlsTimeStampDelta?.times(1000L) ?: 0L,
            dashTimeStampDeltaMs = liveStream.dashTimeStampDelta?.times(1000L) ?: 0L,
            timeZoneMs = liveStream.clientTimezoneDelta?.times(1000L) ?: 0L,
            p2pMode = liveStream.p2pMode
        )
    }

    fun processPlayList(
        playListInput: List<String?>?,
        sessionValue: String?,
        apiMustacheResolver: ApiMustacheResolver?,
        valvoroTeleportConfiguration: ValvoroTeleportConfiguration?,
    ): List<Stream> {

        // A null or empty playlist gives an empty list, which processLiveStreamList counts as
        // having no streams.
        if (playListInput.isNullOrEmpty()) {
            return emptyList()
        }

        // Teleport streams are only built when a teleport API key is configured
        val resultTeleportList = if (valvoroTeleportConfiguration
                ?.apiKey != null
        ) {
            // This branch skips both null and empty entries.
            playListInput.mapNotNull {
                when {
                    it.isNullOrEmpty() -> null

                    else -> {
                        val url = addToken(it, sessionValue)
                        // Placeholder replacement runs on the URL after the session token has been
                        // added.
                        val urlWithReplaces = StringUtils.replaceMustachesInUrl(url, apiMustacheResolver)
                        Teleport(urlWithReplaces)
                    }
                }
            }

        } else {
            emptyList()
        }

        // Only null entries are skipped here. An empty string reaches addToken, which returns "",
        // so a MainStream with an empty URL before mustache replacement is produced.
        val resultList: List<Stream> = playListInput.mapNotNull {
            if (it == null) {
                return@mapNotNull null
            }

            val url = addToken(it, sessionValue)

            val urlWithReplaces = StringUtils.replaceMustachesInUrl(url, apiMustacheResolver)
            MainStream(urlWithReplaces)
        }

        // Teleport entries come before main entries. For example, input ["u"] with session "x" and
        // an API key gives [Teleport("u?s=x"), MainStream("u?s=x")], assuming no placeholders.
        return resultTeleportList + resultList
    }

    /**
     * Добавляем сессию для всех ссылок которые нам приходят от api
     */
    fun addToken(streamLink: String?, sessionValue: String?): String {
        // Without a session the link is returned unchanged, and a null link becomes "".
        if (sessionValue.isNullOrEmpty()) {
            Loggi.log(Log.WARN, "SESSION", "Hls session value is null or empty")
            return streamLink ?: ""
        }

        if (streamLink.isNullOrEmpty()) {
            return ""
        }

        // The token joins any existing query. "a.m3u8?x=1" with "abc" gives "a.m3u8?x=1&s=abc",
        // and "a.m3u8" gives "a.m3u8?s=abc".
        return if (streamLink.contains("?")) {
            "$streamLink&s=$sessionValue"
        } else {
            "$streamLink?s=$sessionValue"
        }
    }
}
