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

class SuspendShimmerPresenterSelector(
    fallbackClass: Class<*>,
    enableFocusForShimmer: Boolean,
    private val isShimmerRow: Boolean,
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
     * Each private getter resolves its Lazy on first use. The backing lateinit must be set before
     * then, or the read throws.
     */
    private val fallbackPresenter get() = fallbackPresenterLazy.value
    private val shimmer get() = shimmerLazy.value
    private val video get() = videoLazy.value
    private val stream get() = streamLazy.value
    private val channelSchedule get() = channelScheduleLazy.value
    private val episode get() = episodeLazy.value
    private val movie get() = movieLazy.value
    private val promo get() = promoLazy.value
    private val news get() = newsLazy.value
    private val banner get() = bannerLazy.value
    private val emptyChannel get() = emptyChannelLazy.value
    private val fallbackShimmer get() = fallbackShimmerLazy.value

    /**
     * The first matching branch wins, so Movie takes precedence over PromoMovie. An Int is a
     * placeholder for a loading slot.
     */
    override fun getPresenter(item: Any?): Presenter =
        if (isShimmerRow) {
            when (item) {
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
            }
        } else {
            // Non-shimmer rows special-case only placeholders and EmptyChannel. Everything else,
            // including null, uses fallbackPresenter.
            when (item) {
                is Int -> fallbackShimmer
                is EmptyChannel -> emptyChannel
                else -> fallbackPresenter
            }
        }
}
