/*
 * Chooses a Leanback presenter for each row item, where an Int item marks a placeholder slot
 * rather than real content. Each presenter is built lazily on first use and then reused for every
 * later item of the same kind. In shimmer rows, each known model type maps to its own shimmer
 * presenter. Other rows use the shimmer presenter for Int items, the empty-channel presenter for
 * EmptyChannel, and the fallback for everything else.
 */
package ru.obsavel.android.tv.ui.fragment.movieFragment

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
import ru.obsavel.android.tv.ui.custom.ShimmerPresenterBanner
import ru.obsavel.android.tv.ui.custom.ShimmerPresenterChannelSchedule
import ru.obsavel.android.tv.ui.custom.ShimmerPresenterEmptyChannel
import ru.obsavel.android.tv.ui.custom.ShimmerPresenterEpisode
import ru.obsavel.android.tv.ui.custom.ShimmerPresenterMovie
import ru.obsavel.android.tv.ui.custom.ShimmerPresenterNews
import ru.obsavel.android.tv.ui.custom.ShimmerPresenterPromo
import ru.obsavel.android.tv.ui.custom.ShimmerPresenterShimmer
import ru.obsavel.android.tv.ui.custom.ShimmerPresenterStream
import ru.obsavel.android.tv.ui.custom.ShimmerPresenterVideo

// Селектор представлений, учитывающий fake-индекс (Int)
class MovieFragmentAddLoopingRowSelector(fallbackClass: Class<*>, isPromoShimmerRow: Boolean, private val isShimmerRow: Boolean) : PresenterSelector() {
    /**
     * Built by reflection from fallbackClass on first use, so that class needs a public
     * no-argument constructor that yields a Presenter.
     */
    private val fallbackPresenter by lazy { MovieFragmentFallbackPresenterFactory(fallbackClass)() }
    /**
     * This is a promo or regular shimmer card, depending on isPromoShimmerRow, and every Int item
     * in a non-shimmer row shares it.
     */
    private val fallbackShimmer by lazy { MovieFragmentShimmerPresenterFactory(isPromoShimmerRow)() }
    private val shimmer by lazy { ShimmerPresenterShimmer() }
    private val video by lazy { ShimmerPresenterVideo() }
    private val stream by lazy { ShimmerPresenterStream() }
    private val channelSchedule by lazy { ShimmerPresenterChannelSchedule() }
    private val episode by lazy { ShimmerPresenterEpisode() }
    private val movie by lazy { ShimmerPresenterMovie() }
    private val promo by lazy { ShimmerPresenterPromo() }
    private val news by lazy { ShimmerPresenterNews() }
    private val banner by lazy { ShimmerPresenterBanner() }
    private val emptyChannel by lazy { ShimmerPresenterEmptyChannel() }
    override fun getPresenter(item: Any?): Presenter {
        // The branches are checked in order, so Int placeholders match before any model type. An
        // unmatched type, including null, falls through to fallbackPresenter.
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
            // For example, in a non-shimmer row an Int item gets fallbackShimmer, an EmptyChannel
            // gets emptyChannel, and a Movie gets fallbackPresenter.
            return if (item is Int) {
                fallbackShimmer
            } else if (item is EmptyChannel) {
                emptyChannel
            } else
                fallbackPresenter
        }
    }
}
