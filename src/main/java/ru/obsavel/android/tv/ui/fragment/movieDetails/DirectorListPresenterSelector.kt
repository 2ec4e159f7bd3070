/*
 * Chooses the Leanback presenter for each item of a director row. Two flags fixed at construction
 * set the mode: shimmer rows map each known model type to its own shimmer presenter, while other
 * rows only separate Int and EmptyChannel items from everything else. Each presenter is created
 * lazily on first request and reused for all later items of that kind, so a presenter that no item
 * needs is never built.
 */
package ru.obsavel.android.tv.ui.fragment.movieDetails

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
import ru.obsavel.android.tv.ui.custom.addRowWithEmptyCheckEmptyChannel
import ru.obsavel.android.tv.ui.custom.shimmerPresenterBanner
import ru.obsavel.android.tv.ui.custom.shimmerPresenterChannelSchedule
import ru.obsavel.android.tv.ui.custom.shimmerPresenterEpisode
import ru.obsavel.android.tv.ui.custom.shimmerPresenterMovie
import ru.obsavel.android.tv.ui.custom.shimmerPresenterNews
import ru.obsavel.android.tv.ui.custom.shimmerPresenterPromo
import ru.obsavel.android.tv.ui.custom.shimmerPresenterShimmer
import ru.obsavel.android.tv.ui.custom.shimmerPresenterStream
import ru.obsavel.android.tv.ui.custom.shimmerPresenterVideo

class DirectorListPresenterSelector(
    fallbackClass: Class<out Presenter>,
    private val isPromoShimmerRow: Boolean,
    private val isShimmerRow: Boolean,
) : PresenterSelector() {

    /**
     * Built through FallbackPresenterFactory from fallbackClass, and only once some item first
     * reaches an else branch.
     */
    private val fallbackPresenter: Presenter by lazy { FallbackPresenterFactory(fallbackClass)() }
    /**
     * Serves Int items in non-shimmer rows; isPromoShimmerRow picks its card type.
     */
    private val fallbackShimmer: Presenter by lazy { DirectorListFallbackShimmer(isPromoShimmerRow)() }

    private val shimmer: Presenter by lazy { shimmerPresenterShimmer() }

    private val video: Presenter by lazy { shimmerPresenterVideo() }
    private val stream: Presenter by lazy { shimmerPresenterStream() }
    private val channelSchedule: Presenter by lazy { shimmerPresenterChannelSchedule() }
    private val episode: Presenter by lazy { shimmerPresenterEpisode() }
    private val movie: Presenter by lazy { shimmerPresenterMovie() }
    private val promo: Presenter by lazy { shimmerPresenterPromo() }
    private val news: Presenter by lazy { shimmerPresenterNews() }
    private val banner: Presenter by lazy { shimmerPresenterBanner() }
    private val emptyChannel: Presenter by lazy { addRowWithEmptyCheckEmptyChannel() }

    /**
     * Branches are tested in order and the first match wins. A null item fails every is check, so
     * it goes to fallbackPresenter just like any unlisted type. isShimmerRow is fixed, so a row
     * never switches modes.
     */
    override fun getPresenter(item: Any?): Presenter {
        return if (isShimmerRow) {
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
            // With isShimmerRow false, an Int yields fallbackShimmer and an EmptyChannel yields
            // emptyChannel. A Movie falls to fallbackPresenter, not the movie presenter.
            when (item) {
                is Int -> fallbackShimmer
                is EmptyChannel -> emptyChannel
                else -> fallbackPresenter
            }
        }
    }

}
