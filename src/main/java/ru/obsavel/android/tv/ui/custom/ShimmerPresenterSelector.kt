package ru.obsavel.android.tv.ui.custom

import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector

import kotlin.jvm.internal.Intrinsics

import ru.obsavel.android.dao.model.kino.Config
import ru.obsavel.android.dao.model.kino.Episode
import ru.obsavel.android.dao.model.kino.Movie
import ru.obsavel.android.dao.model.kino.PromoMovie
import ru.obsavel.android.dao.model.tv.Channel
import ru.obsavel.android.dao.model.tv.EmptyChannel
import ru.obsavel.android.dao.model.tv.NewsVideo
import ru.obsavel.android.dao.model.tv.ProjectVideo
import ru.obsavel.android.dao.model.tv.ScheduleItem

class ShimmerPresenterSelector(
    fallbackClass: Class<*>,
    enableFocusForShimmer: Boolean,
    private val isShimmerRow: Boolean
) : PresenterSelector() {

    // Reified template: direct construction is not supported.
    init {
        Intrinsics.throwUndefinedForReified()
    }

    private lateinit var fallbackPresenterLazy: Lazy<Presenter>
    private lateinit var shimmerLazy: Lazy<Presenter>
    private lateinit var videoLazy: Lazy<Presenter>
    private lateinit var streamLazy: Lazy<Presenter>
    private lateinit var channelScheduleLazy: Lazy<Presenter>
    private lateinit var episodeLazy: Lazy<Presenter>
    private lateinit var movieLazy: Lazy<Presenter>
    private lateinit var promoLazy: Lazy<Presenter>
    private lateinit var newsLazy: Lazy<Presenter>
    private lateinit var bannerLazy: Lazy<Presenter>
    private lateinit var emptyChannelLazy: Lazy<Presenter>
    private lateinit var fallbackShimmerLazy: Lazy<Presenter>

    /**
     * Each getter forces its Lazy on first read. The lateinit backing field must be assigned
     * before the first read, or the read throws.
     */
    val fallbackPresenter: Presenter
        get() = fallbackPresenterLazy.value
    val shimmer: Presenter
        get() = shimmerLazy.value
    val video: Presenter
        get() = videoLazy.value
    val stream: Presenter
        get() = streamLazy.value
    val channelSchedule: Presenter
        get() = channelScheduleLazy.value
    val episode: Presenter
        get() = episodeLazy.value
    val movie: Presenter
        get() = movieLazy.value
    val promo: Presenter
        get() = promoLazy.value
    val news: Presenter
        get() = newsLazy.value
    val banner: Presenter
        get() = bannerLazy.value
    val emptyChannel: Presenter
        get() = emptyChannelLazy.value
    val fallbackShimmer: Presenter
        get() = fallbackShimmerLazy.value

    /**
     * Order matters: Kotlin `when` takes the first matching branch. Movie is tested before
     * PromoMovie, so a type that is both resolves to movie. An Int item is a placeholder for a
     * loading slot and maps to a shimmer presenter in both modes.
     */
    override fun getPresenter(item: Any?): Presenter =
        if (isShimmerRow) when (item) {
            is Int -> shimmer
            is ProjectVideo -> video
            is ScheduleItem -> stream
            is Channel.ChannelSchedule -> channelSchedule
            is Episode -> episode
            is Movie -> movie
            is PromoMovie -> promo
            is NewsVideo -> news
            is Config.BannersItem -> banner
            else -> fallbackPresenter
        } else when (item) {
            is Int -> fallbackShimmer
            is EmptyChannel -> emptyChannel
            else -> fallbackPresenter
        }
}
