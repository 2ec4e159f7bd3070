/*
 * Follows the same mapping shape as ShimmerPresenterSelector, but each presenter is held as an
 * explicit Lazy field created at construction and read through a private getter. isShimmerRow
 * picks the table in getPresenter: shimmer rows map Int and each known model type to a card, while
 * other rows map only Int, EmptyChannel and a fallback. Only isShimmerRow is kept as a property,
 * and fallbackClass and isPromoShimmerRow are captured by the factories at construction.
 */
package ru.obsavel.android.tv.ui.custom

import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector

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
    isPromoShimmerRow: Boolean,
    private val isShimmerRow: Boolean,
) : PresenterSelector() {
    /**
     * The factory is built now, but invoke runs on the first fallback lookup. A fallbackClass
     * without a public no-argument constructor, or one that is not a Presenter, therefore throws
     * only then, from getPresenter.
     */
    private val fallbackPresenterLazy: Lazy<Presenter> = lazy(SuspendReflectivePresenterFactory(fallbackClass))
    /**
     * Each shimmerPresenter initializer must be a function producing a Presenter, as the
     * Lazy<Presenter> type requires.
     */
    private val shimmerLazy: Lazy<Presenter> = lazy(shimmerPresenterShimmer)
    private val videoLazy: Lazy<Presenter> = lazy(shimmerPresenterVideo)
    private val streamLazy: Lazy<Presenter> = lazy(shimmerPresenterStream)
    private val channelScheduleLazy: Lazy<Presenter> = lazy(shimmerPresenterChannelSchedule)
    private val episodeLazy: Lazy<Presenter> = lazy(shimmerPresenterEpisode)
    private val movieLazy: Lazy<Presenter> = lazy(shimmerPresenterMovie)
    private val promoLazy: Lazy<Presenter> = lazy(shimmerPresenterPromo)
    private val newsLazy: Lazy<Presenter> = lazy(shimmerPresenterNews)
    private val bannerLazy: Lazy<Presenter> = lazy(shimmerPresenterBanner)
    private val emptyChannelLazy: Lazy<Presenter> = lazy(SuspendEmptyChannelPresenterFactory)
    /**
     * Unlike ShimmerPresenterSelector, Int items in a non-shimmer row follow isPromoShimmerRow
     * here, so true gives PromoShimmerCardView.
     */
    private val fallbackShimmerLazy: Lazy<Presenter> = lazy(SuspendShimmerPresenterFactory(isPromoShimmerRow))
    /**
     * Each private getter resolves its Lazy on first use, so a row only builds the cards of the
     * item types it shows.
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

    override fun getPresenter(item: Any?): Presenter =
        if (isShimmerRow) {
            // Null and unknown types fall to fallbackPresenter, and branch order decides the
            // result when an item matches several types.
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
            when (item) {
                is Int -> fallbackShimmer
                is EmptyChannel -> emptyChannel
                else -> fallbackPresenter
            }
        }
}
