/*
 * Chooses a leanback presenter for each card by its runtime type, caching one presenter per kind
 * so rows reuse them. A shimmer row maps known model types to their card presenters and Int items
 * to a shimmer presenter; other rows only single out Int items and empty channels, sending
 * everything else to a fallback presenter built by reflection. The promo flag picks promo shimmer
 * views and decides selectability for the promo-style presenters.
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
import ru.obsavel.android.tv.ui.cardview.ChannelCardView
import ru.obsavel.android.tv.ui.cardview.ShimmerCardView

class ShimmerPresenterSelector1(
    fallbackClass: Class<*>,
    isPromoShimmerRow: Boolean,
    private val isShimmerRow: Boolean
) : PresenterSelector() {

    private val streamDelegate =
        lazyPresenter<ShimmerStreamCardView, StreamPresenterStrategy2>(isPromoShimmerRow)
    private val stream by streamDelegate

    private val channelScheduleDelegate = lazyPresenter<ChannelCardView, PresenterStrategy2>(false)
    private val channelSchedule by channelScheduleDelegate

    private val episodeDelegate =
        lazyPresenter<EpisodeCardView, ShimmeredPosterPresenterStrategy2>(isPromoShimmerRow)
    private val episode by episodeDelegate

    private val movieDelegate =
        lazyPresenter<MovieCardView, ShimmeredPosterPresenterStrategy2>(isPromoShimmerRow)
    private val movie by movieDelegate

    private val promoDelegate = lazyPresenter<PromoCardView, PromoMoviePresenterStrategy2>(
        isPromoShimmerRow
    )
    private val promo by promoDelegate

    private val newsDelegate = lazyPresenter<NewsVideoCardView, PresenterStrategy2>(false)
    private val news by newsDelegate

    /**
     * lazyOf builds the banner presenter at construction time, not on first use; it is selectable
     * only in promo rows.
     */
    private val bannerDelegate = lazyOf(
        BannerPresenter().apply {
            isSelectable = isPromoShimmerRow
        }
    )
    private val banner by bannerDelegate

    private val videoDelegate = lazyPresenter<ProjectVideoCardView, PresenterStrategy2>(false)
    private val video by videoDelegate

    private val shimmerDelegate = lazy(ShimmerPresenterSelector1Shimmer(isPromoShimmerRow))
    private val shimmer by shimmerDelegate

    /**
     * Always a plain ShimmerCardView, whatever the promo flag, created by reflection.
     */
    private val fallbackShimmerDelegate = lazy(
        ShimmerPresenterSelector1Fallback(ShimmerCardView::class.java)
    )
    private val fallbackShimmer by fallbackShimmerDelegate

    private val emptyChannelDelegate = lazy(ShimmerPresenterSelector1ChannelFactory)
    private val emptyChannel by emptyChannelDelegate

    /**
     * Instantiated once, on first use, from the class given to the constructor.
     */
    private val fallbackPresenterDelegate = lazy(
        ShimmerPresenterSelector1Fallback(fallbackClass)
    )
    private val fallbackPresenter by fallbackPresenterDelegate

    /**
     * In each when the first matching type wins, and null or unknown items reach the fallback
     * presenter.
     */
    override fun getPresenter(item: Any?): Presenter {
        if (isShimmerRow) {
            return when (item) {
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
            // Outside shimmer rows typed models are not told apart; only Int items and
            // EmptyChannel get their own presenters.
            return when (item) {
                is Int -> fallbackShimmer
                is EmptyChannel -> emptyChannel
                else -> fallbackPresenter
            }
        }
    }
}
