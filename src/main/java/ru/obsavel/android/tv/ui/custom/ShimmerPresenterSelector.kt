/*
 * Picks a card presenter for each item in a row, from two tables chosen by isShimmerRow. A shimmer
 * row maps Int placeholders and each known model type to its own card, while any other row only
 * separates Int, EmptyChannel and everything else. Every presenter sits behind a lazy delegate, so
 * it is built on first request and the same instance is returned afterward.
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
import ru.obsavel.android.tv.ui.cardview.BannerCardView
import ru.obsavel.android.tv.ui.cardview.ChannelScheduleCardView
import ru.obsavel.android.tv.ui.cardview.EpisodeCardView
import ru.obsavel.android.tv.ui.cardview.MovieCardView
import ru.obsavel.android.tv.ui.cardview.NewsCardView
import ru.obsavel.android.tv.ui.cardview.PromoCardView
import ru.obsavel.android.tv.ui.cardview.StreamCardView
import ru.obsavel.android.tv.ui.cardview.VideoCardView

class ShimmerPresenterSelector(
    private val fallbackClass: Class<*>,
    private val isPromoShimmerRow: Boolean,
    private val isShimmerRow: Boolean,
) : PresenterSelector() {

    /**
     * This is always the plain shimmer card (false), whatever isPromoShimmerRow says, and only
     * non-shimmer rows use it for Int items.
     */
    private val fallbackShimmer by lazy(ShimmerPresenterFactory(false))
    /**
     * Honors isPromoShimmerRow: true gives PromoShimmerCardView, and false gives ShimmerCardView.
     */
    private val shimmer by lazy(ShimmerPresenterFactory(isPromoShimmerRow))
    private val video by lazy { VideoCardView() }
    private val channelSchedule by lazy { ChannelScheduleCardView() }
    private val stream by lazy { StreamCardView() }
    private val episode by lazy { EpisodeCardView() }
    private val movie by lazy { MovieCardView() }
    private val promo by lazy { PromoCardView() }
    private val news by lazy { NewsCardView() }
    private val emptyChannel by lazy(ChannelShimmerPresenterFactory)
    private val banner by lazy { BannerCardView() }
    /**
     * The catch-all for unmatched items in both tables, null included.
     */
    private val fallbackPresenter by lazy(ShimmerFallbackPresenterFactory(fallbackClass))

    override fun getPresenter(item: Any?): Presenter {
        return if (isShimmerRow) {
            // Branches are tried from top to bottom. For example, with isShimmerRow and
            // isPromoShimmerRow both true, item 3 yields PromoShimmerCardView, while the same item
            // in a non-shimmer row yields ShimmerCardView.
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
}
