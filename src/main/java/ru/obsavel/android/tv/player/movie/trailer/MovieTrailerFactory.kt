/*
 * Supplies the player parts for playing a single trailer video: no data to load, one media item
 * built from the video, no parent, no up-next, and a playback glue. The glue adds rewind and
 * fast-forward actions, finishes the activity when playback completes, and runs a Mediascope
 * tracker tied to the activity lifecycle. setupTrailer must run before createMediaItem or
 * createPlaybackGlue, because both read the lateinit trailerVideo and would otherwise throw
 * UninitializedPropertyAccessException.
 */
package ru.obsavel.android.tv.player.movie.trailer

import android.content.Context
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.OnActionClickedListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import ru.obsavel.android.UserRepository
import ru.obsavel.android.dao.api.DeviceId
import ru.obsavel.android.dao.model.Video
import ru.obsavel.android.dao.util.LoadStatus
import ru.obsavel.android.player.core.statistics.AdPosition
import ru.obsavel.android.player.core.statistics.MediascopeTracker
import ru.obsavel.android.tv.loader.statistic.MediascopeEventCounterApi
import ru.obsavel.android.tv.player.PlayerActivity
import ru.obsavel.android.tv.player.component.BasePlaybackTransportControlGlue
import ru.obsavel.android.tv.player.factory.MediaItemData
import ru.obsavel.android.tv.player.factory.NoParentable
import ru.obsavel.android.tv.player.factory.ParentableProvider
import ru.obsavel.android.tv.player.factory.PlayerAbstractFactory
import ru.obsavel.android.tv.player.factory.WithoutUpNext
import ru.obsavel.android.tv.util.adverts.VastResolver

class MovieTrailerFactory @Inject constructor(
    @ApplicationContext private val context: Context,
    private val userRepository: UserRepository,
    private val deviceId: DeviceId,
    private val mediascopeEventCounterApi: MediascopeEventCounterApi,
) : PlayerAbstractFactory {

    /**
     * Set only by setupTrailer; read when the media item is built and each time the tracker's
     * content-id lambda runs.
     */
    lateinit var trailerVideo: Video

    /**
     * There is nothing to prepare, so this emits a single Success and callers waiting on
     * preparation go on immediately.
     */
    override suspend fun prepareData(context: Context): Flow<LoadStatus<*>> = flowOf(LoadStatus.Success<Unit>())

    /**
     * Emits exactly one item and never calls declaredMediaId; the media id is the video id as
     * text, so id 42 becomes "42".
     */
    override fun createMediaItem(declaredMediaId: suspend (String) -> String?): Flow<MediaItemData> = flowOf(MediaItemData(
        mediaItem = MediaItem.Builder().apply {
            setMediaId(trailerVideo.id.toString())
            setUri(trailerVideo.url)
            setMediaMetadata(MediaMetadata.Builder().apply {
                setTitle(trailerVideo.title)
            }.build())
        }.build(),
    ))

    override fun createParentable(): ParentableProvider = NoParentable()

    override fun createUpNextLoader(): WithoutUpNext = WithoutUpNext()

    /**
     * Returns this so the call can be chained and the configured factory handed on as a
     * PlayerAbstractFactory.
     */
    fun setupTrailer(trailerVideo: Video): MovieTrailerFactory {
        this.trailerVideo = trailerVideo
        return this
    }

    override fun createPlaybackGlue(
        activity: PlayerActivity,
        need30MinBack: Boolean,
        onItemViewClickedListener: OnActionClickedListener,
    ): BasePlaybackTransportControlGlue {

        // A new tracker is made on every call, and the user id passed to it is null when no user
        // is stored.
        val mediascopeTracker = MediascopeTracker(
            mediascopeEventCounterApi,
            context,
            deviceId,
            activity.userRepository.userDataStorage.user?.userId,
            124,
            {
                // Ad content id: the current media id, or the trailer id when it is missing or blank
                val mediaId = activity.player.currentMediaItem?.mediaId?.takeIf { it.isNotBlank() }
                    ?: trailerVideo.id.toString()
                "adv_$mediaId"
            },
            coroutineScope = activity.lifecycle.coroutineScope,
        )
        // The tracker is attached to the player on each ON_START and released on each ON_STOP, so
        // coming back from the background attaches it again.
        activity.lifecycle.addObserver(
            object : LifecycleEventObserver {
                override fun onStateChanged(
                    source: LifecycleOwner,
                    event: Lifecycle.Event,
                ) {
                    when (event) {
                        Lifecycle.Event.ON_START -> {
                            mediascopeTracker.setupPlayer(activity.player)
                        }

                        Lifecycle.Event.ON_STOP -> {
                            mediascopeTracker.release()
                        }

                        else -> {}
                    }
                }
            },
        )
        val leanbackPlayerAdapter = activity.leanbackPlayerAdapter
        // The subtitle state is read once, here, and its current value goes to the glue
        // constructor.
        val isSubtitlesShow = activity.subtitlesInteractor.subtitleState.value

        return object : BasePlaybackTransportControlGlue(
            activity, leanbackPlayerAdapter,
            isSubtitlesShow,
            onItemViewClickedListener,
            false,
        ) {
            /**
             * Rewind and fast-forward are added after whatever the base class puts in the adapter,
             * so they come after those actions.
             */
            override fun onCreatePrimaryActions(adapter: ArrayObjectAdapter) {
                super.onCreatePrimaryActions(adapter)
                adapter.add(rewindAction)
                adapter.add(fastForwardAction)
            }

            /**
             * After the base class handles completion, the end of the trailer finishes the player
             * activity.
             */
            override fun onPlayCompleted() {
                super.onPlayCompleted()
                activity.finish()
            }
        }
    }
}
