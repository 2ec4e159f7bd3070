/*
 * Builds Media3 media sources for HLS, DASH and progressive playback, and attaches DRM session
 * managers when a stream needs them. createDrmSession picks the license callback. It uses the
 * model's Drm license when one is given. For URIs ending in "mpd" it uses a signed callback whose
 * server and salt come from the settings repository. The HLS and DASH builders both call it and
 * skip DRM when it returns null. The Wiseplay path sets its own scheme UUID and a fixed license
 * URL. License requests share one HTTP data source factory that follows cross-protocol redirects.
 */
package ru.obsavel.android.player.core.extensions

import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.HttpDataSource
import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.exoplayer.dash.DefaultDashChunkSource
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider
import androidx.media3.exoplayer.drm.ExoMediaDrm
import androidx.media3.exoplayer.drm.FrameworkMediaDrm
import androidx.media3.exoplayer.drm.HttpMediaDrmCallback
import androidx.media3.exoplayer.drm.MediaDrmCallback
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import java.util.UUID
import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.dao.model.kino.Drm
import ru.obsavel.android.player.core.models.PlaybackModel
import ru.obsavel.android.util.StringUtils
import ru.obsavel.android.util.TimeUtil

const val MDP = "mpd"
const val WIDEVINE_URL = "https://drm83311.nowdrm.co/wiseplay"
val WISEPLAY_UUID: UUID = UUID.fromString("3d5e6d35-9b9a-41e8-b843-dd3c6e72c42c")
/**
 * Shared by every builder for license requests, and used by the DASH builder for manifests and
 * chunks as well.
 */
val httpDataSource = DefaultHttpDataSource.Factory().apply {
    setAllowCrossProtocolRedirects(true)
}

fun createHlsMediaSource(model: PlaybackModel, factory: DataSource.Factory): MediaSource {
    val hlsMediaSourceFactory = HlsMediaSource.Factory(factory)
    // A null result means no DRM, so the factory keeps its default provider.
    createDrmSession(model.uri, model.drm, httpDataSource)?.let {
        hlsMediaSourceFactory.setDrmSessionManagerProvider(it)
    }
    return hlsMediaSourceFactory.createMediaSource(
        MediaItem.fromUri(
            model.uri
        )
    )
}

fun createDashMediaSource(model: PlaybackModel): MediaSource {
    val uri = model.uri
    val drm = model.drm
    val drmSessionManagerProvider =
        createDrmSession(uri, drm, httpDataSource)
    // The 1 limits each chunk load to a single segment.
    val factory = DashMediaSource.Factory(
        DefaultDashChunkSource.Factory(httpDataSource, 1),
        httpDataSource
    ).also {
        if (drmSessionManagerProvider != null) {
            it.setDrmSessionManagerProvider(drmSessionManagerProvider)
        }
    }
    return factory.createMediaSource(MediaItem.fromUri(model.uri))
}

/**
 * Progressive sources get no DRM provider, even when the model carries Drm data.
 */
fun createMediaSource(model: PlaybackModel, factory: DataSource.Factory): MediaSource {
    return ProgressiveMediaSource.Factory(factory)
        .createMediaSource(MediaItem.fromUri(model.uri))
}

fun createDrmSession(
    uri: Uri,
    drm: Drm?,
    factory: HttpDataSource.Factory
): DrmSessionManagerProvider? {
    // A non-empty explicit license takes priority over the URI check, and an empty string falls
    // through as if absent.
    if (drm?.license != null && drm.license.isNotEmpty()) {
        // The lambda builds a fresh manager each time the provider is called; it does not cache
        // one.
        return DrmSessionManagerProvider {
            DefaultDrmSessionManager.Builder()
                .build(getCustomDrmCallback(drm.license, factory))
        }
    } else if (uri.toString().endsWith(MDP)) {
        return DrmSessionManagerProvider {
            DefaultDrmSessionManager.Builder()
                .build(getDrmCallback(uri, factory))
        }
    }
    return null
}

fun createWiseplayMediaSource(
    model: PlaybackModel,
    httpDataSourceFactory: DefaultHttpDataSource.Factory
): MediaSource {
    val hlsMediaSourceFactory = HlsMediaSource.Factory(httpDataSourceFactory)
        .setDrmSessionManagerProvider(
            createWiseplaySession(
                httpDataSourceFactory
            )
        )
    return hlsMediaSourceFactory.createMediaSource(
        MediaItem.Builder()
            .setUri(model.uri)
            .setDrmConfiguration(
                MediaItem.DrmConfiguration.Builder(WISEPLAY_UUID)
                    .setLicenseUri(checkNotNull(getSettingsRepository().drmLicenceServer))
                    .setMultiSession(true)
                    .build()
            )
            .build()
    )
}

fun createWiseplaySession(factory: HttpDataSource.Factory): DrmSessionManagerProvider = DrmSessionManagerProvider {
    // Ensure to provide the correct UUID for the DRM scheme
    DefaultDrmSessionManager.Builder()
        .setUuidAndExoMediaDrmProvider(
            WISEPLAY_UUID,
            ExoMediaDrm.Provider { uuid ->
                FrameworkMediaDrm.newInstance(
                    uuid
                )
            })
        .build(
            getDrmWidevineCallback(factory)
        )
}

fun getCustomDrmCallback(
    licenseUrl: String,
    factory: HttpDataSource.Factory
): MediaDrmCallback {
    // Passing false lets a license URL carried in the content's key request take precedence, so
    // licenseUrl is used only when none is given.
    return HttpMediaDrmCallback(
        licenseUrl,
        false,
        factory
    )
}

// Signs the key request with an expiry time and an md5 of expiry, content id and salt
fun getDrmCallback(uri: Uri, factory: HttpDataSource.Factory): MediaDrmCallback {
    // Adds one minute to the time and integer-divides by 1000, so a time of 1 000 500 gives 1060.
    val exp = (TimeUtil.getMSKTime() + 60 * 1000) / 1000
    val expirationTimestamp = exp.toString()
    val kinoId = uri.toString().split("/")[6]
    val salt = checkNotNull(getSettingsRepository().drmSalt)
    // The hashed string is the expiry, then the id, then the salt, joined with no separator.
    val signature = StringUtils.md5(
        expirationTimestamp +
                kinoId +
                salt
    )
    val drmCallback: HttpMediaDrmCallback =
        HttpMediaDrmCallback(
            checkNotNull(getSettingsRepository().drmLicenceServer),
            false,
            factory
        )
    // The expiry is fixed when the callback is built, so every key request it sends carries the
    // same two headers.
    drmCallback.setKeyRequestProperty("x-exp", expirationTimestamp)
    drmCallback.setKeyRequestProperty("x-sign", signature)
    return drmCallback
}

fun getDrmWidevineCallback(factory: HttpDataSource.Factory): MediaDrmCallback {
    return HttpMediaDrmCallback(
        WIDEVINE_URL,
        false,
        factory
    )
}

/**
 * Throws IllegalStateException when the repository singleton is unavailable, so every settings
 * lookup above fails at once.
 */
fun getSettingsRepository(): SettingsRepository {
    return checkNotNull(SettingsRepository.getInstance())
}
