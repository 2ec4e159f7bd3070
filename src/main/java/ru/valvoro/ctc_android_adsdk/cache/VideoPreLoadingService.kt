/*
 * Preloads an ad video into the shared VideoCache so later playback can read it locally.
 * preCacheVideo first stops any earlier preload through dispose, then chooses a path from the URL:
 * a plain file is written by a CacheWriter on the calling thread, while HLS or DASH goes through a
 * DownloadHelper that reads the manifest, picks one video track from the CreativeQuality hints,
 * and passes the resulting stream keys to a segment Downloader run on an IO coroutine. The helper,
 * downloader, job and writer fields hold the one in-flight preload that dispose tears down.
 */
package ru.valvoro.ctc_android_adsdk.cache

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.media3.common.Format
import androidx.media3.common.MediaItem
import androidx.media3.common.StreamKey
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.util.UnstableApi
import androidx.media3.common.util.Util
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.CacheWriter
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.dash.offline.DashDownloader
import androidx.media3.exoplayer.hls.offline.HlsDownloader
import androidx.media3.exoplayer.offline.DownloadHelper
import androidx.media3.exoplayer.offline.Downloader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import ru.valvoro.ctc_android_adsdk.R
import tv.valvoro.ads.entries.CreativeQuality
import java.io.IOException

@UnstableApi
class VideoPreLoadingService(
    var context: Context
) {

    /**
     * SupervisorJob keeps the scope usable after a failed download, and Dispatchers.IO keeps the
     * blocking segment download off the caller's thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private var downloadJob: Job? = null

    private var currentDownloader: Downloader? = null

    private var downloadHelper: DownloadHelper? = null

    /**
     * Upstream HTTP source for cache misses; cross-protocol redirects let an http URL that
     * redirects to https (or back) still load.
     */
    private val defaultDataSourceFactory = DefaultHttpDataSource.Factory().apply {
        setUserAgent(
            Util.getUserAgent(
                context,
                context.getString(R.string.app_name)
            )
        )
        setAllowCrossProtocolRedirects(true)
    }

    /**
     * Every read through this factory checks VideoCache first and fetches misses over HTTP. The
     * preload paths and the track-selection helper all share this factory.
     */
    var cacheDataSourceFactory = CacheDataSource.Factory().apply {
        setCache(VideoCache.INSTANCE.getCache(context))
        setUpstreamDataSourceFactory(defaultDataSourceFactory)
    }

    private var cacheWriter: CacheWriter? = null

    /**
     * Stops whatever preload is in flight and clears the fields so a new one can start. Cancelling
     * the coroutine alone would not interrupt the blocking download call, so the downloader is
     * cancelled as well.
     */
    fun dispose() {
        downloadHelper?.release()
        downloadHelper = null
        downloadJob?.cancel()
        currentDownloader?.cancel()
        currentDownloader = null

        cacheWriter?.cancel()
        cacheWriter = null
    }

    /**
     * Caches the whole resource in one pass. The listener logs progress; for example, 500 of 2000
     * bytes logs 25.0.
     */
    fun preCacheProgressive(uri: Uri) {
        val dataSpec = DataSpec(uri)
        val cacheDataSource = cacheDataSourceFactory.createDataSource()

        cacheWriter = CacheWriter(
            cacheDataSource,
            dataSpec,
            null,
            CacheWriter.ProgressListener { requestLength, bytesCached, newBytesCached ->
                val percent = (bytesCached * 100.0) / requestLength
                Log.i("VideoPreLoadingService", "Download: $percent")
            }
        )

        // Blocks the calling thread until the resource is cached or the writer is cancelled
        // through dispose.
        cacheWriter?.cache()
    }

    fun preCacheVideo(
        url: String,
        creativeQuality: CreativeQuality? = CreativeQuality()
    ) {
        val uri = Uri.parse(url)

        // Any earlier preload is stopped first, because the fields track only one preload at a
        // time.
        dispose()

        when {
            // The format is detected by a case-insensitive substring anywhere in the URL, so
            // "a.M3U8?t=1" counts as HLS. HLS is checked first, so a URL containing both markers
            // is treated as HLS.
            url.contains(".m3u8", ignoreCase = true) -> {
                startAdaptiveDownload(
                    uri = uri,
                    creativeQuality = creativeQuality,
                    isHls = true
                )
            }
            url.contains(".mpd", ignoreCase = true) -> {
                startAdaptiveDownload(
                    uri = uri,
                    creativeQuality = creativeQuality,
                    isHls = false
                )
            }
            else -> {
                preCacheProgressive(uri)
            }
        }
    }

    /**
     * Runs asynchronously: prepare reads the manifest, and the callback then builds and starts the
     * downloader. Nothing is downloaded if preparation fails.
     */
    private fun startAdaptiveDownload(
        uri: Uri,
        creativeQuality: CreativeQuality?,
        isHls: Boolean
    ) {
        val mediaItem = MediaItem.Builder()
            .setUri(uri)
            .build()

        val renderersFactory = DefaultRenderersFactory(context)

        downloadHelper = DownloadHelper.Factory()
            .setRenderersFactory(renderersFactory)
            .setDataSourceFactory(cacheDataSourceFactory)
            .create(mediaItem)

        downloadHelper?.prepare(object : DownloadHelper.Callback {
            override fun onPrepared(helper: DownloadHelper, tracksInfoAvailable: Boolean) {
                // Ignores a callback from a helper that dispose or a newer preCacheVideo call has
                // already replaced.
                if (helper !== downloadHelper) return
                val bestItem = selectBestTrack(helper, creativeQuality, mediaItem)
                // The helper is released only after selectBestTrack, because that method still
                // needs the helper to build the download request.
                helper.release()
                downloadHelper = null

                currentDownloader = if (isHls) {
                    HlsDownloader.Factory(cacheDataSourceFactory).create(bestItem)
                } else {
                    DashDownloader.Factory(cacheDataSourceFactory).create(bestItem)
                }

                startDownload()
            }

            override fun onPrepareError(helper: DownloadHelper, e: IOException) {
                Log.e("VideoPreLoadingService", "Prepare error", e)
                helper.release()
                // The field is cleared only if it still points at this helper, so a newer
                // preload's helper is left alone.
                if (helper === downloadHelper) downloadHelper = null
            }
        })
    }

    private fun selectBestTrack(
        helper: DownloadHelper,
        creativeQuality: CreativeQuality?,
        mediaItem: MediaItem
    ): MediaItem {
        // Only period 0 is inspected, so just the first period of a multi-period manifest is
        // considered.
        val trackGroups = helper.getTrackGroups(0)
        val quality = creativeQuality ?: CreativeQuality()

        val videoTracks = mutableListOf<Triple<Int, Int, Format>>()

        for (groupIdx in 0 until trackGroups.length) {
            val group = trackGroups[groupIdx]
            for (trackIdx in 0 until group.length) {
                val format = group.getFormat(trackIdx)
                if (format.sampleMimeType?.startsWith("video/") == true) {
                    videoTracks.add(Triple(groupIdx, trackIdx, format))
                }
            }
        }

        if (videoTracks.isEmpty()) {
            Log.w("VideoPreLoadingService", "No video tracks found in manifest")
            return mediaItem
        }

        val bitrate = quality.bitrate
        val width = quality.width
        val height = quality.height
        // A bitrate hint wins over resolution; with no hints the widest track is taken. The first
        // collected track is the fallback if a selector finds nothing.
        val bestTrack = when {
            bitrate != null -> selectByBitrate(videoTracks, bitrate)
            width != null && height != null -> selectByResolution(
                videoTracks,
                width,
                height
            )

            else -> videoTracks.maxByOrNull { it.third.width }
        } ?: videoTracks.first()

        val (groupIdx, trackIdx, format) = bestTrack
        Log.i(
            "VideoPreLoadingService",
            "Selected: ${format.width}x${format.height} @ ${format.bitrate} bps"
        )

        // Собираем новый MediaItem с правильными streamKeys
        helper.clearTrackSelections(0)
        // Replaces the default selection with exactly one track, so the stream keys read next name
        // only that rendition.
        helper.addTrackSelection(
            0,
            DownloadHelper.getDefaultTrackSelectorParameters(context).buildUpon()
                .setOverrideForType(TrackSelectionOverride(trackGroups[groupIdx], trackIdx))
                .build()
        )
        val streamKeys = helper.getDownloadRequest(null).streamKeys

        return mediaItem.buildUpon()
            .setStreamKeys(streamKeys)
            .build()
    }

    // Takes the track just before the first one below the target; otherwise the highest one
    private fun selectByBitrate(
        videoTracks: List<Triple<Int, Int, Format>>,
        targetBitrate: Int
    ): Triple<Int, Int, Format>? {
        val sorted = videoTracks.sortedByDescending { it.third.bitrate }
        val floorIndex = sorted.indexOfFirst { it.third.bitrate < targetBitrate }
        return when {
            floorIndex == -1 -> sorted.firstOrNull()
            floorIndex == 0 -> sorted.firstOrNull()
            else -> sorted.getOrNull(floorIndex - 1)
        }
    }

    /**
     * Tracks are ranked and compared by width alone, with the same floor rule as selectByBitrate.
     * For example, widths 1920, 1280, 640 with a target of 1000 give 1280.
     */
    private fun selectByResolution(
        videoTracks: List<Triple<Int, Int, Format>>,
        targetWidth: Int,
        targetHeight: Int
    ): Triple<Int, Int, Format>? {
        val sorted = videoTracks.sortedByDescending { it.third.width }
        val floorIndex = sorted.indexOfFirst { it.third.width < targetWidth }
        return when {
            floorIndex == -1 -> sorted.firstOrNull()
            floorIndex == 0 -> sorted.firstOrNull()
            else -> sorted.getOrNull(floorIndex - 1)
        }
    }

    private fun startDownload() {
        downloadJob = scope.launch {
            try {
                // Blocks inside the coroutine until every selected segment is cached. IOExceptions
                // are logged and swallowed, and nothing retries the download.
                currentDownloader?.download { contentLength, bytesDownloaded, percentDownloaded ->
                    Log.i("VideoPreLoadingService", "Progress: $percentDownloaded%")
                }
            } catch (e: IOException) {
                Log.e("VideoPreLoadingService", "Download error", e)
            }
        }
    }
}
