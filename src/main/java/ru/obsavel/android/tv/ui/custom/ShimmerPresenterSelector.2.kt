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

/**
 * Picks a card presenter per item; in a shimmer row an Int item stands for a loading placeholder,
 * and typed models get their own presenters.
 */
class ShimmerPresenterSelector(cls: Class<*>, showPagination: Boolean, private val isShimmerRow: Boolean) :
    PresenterSelector() {

    /**
     * Every presenter is built lazily on first use, so a row only creates the presenters its items
     * need.
     */
    private val shimmerLazy = lazy {
        ShimmerPresenter(
            cls,
            showPagination
        )
    }
    private val shimmer by shimmerLazy

    private val videoLazy = lazy { ScheduleProjectVideoPresenter(showPagination) }
    private val video by videoLazy

    private val streamLazy = lazy { StreamsPresenter(showPagination) }
    private val stream by streamLazy

    private val channelScheduleLazy = lazy { ChannelSchedulePresenter(showPagination) }
    private val channelSchedule by channelScheduleLazy

    private val emptyChannelLazy = lazy { EmptyChannelPresenter(showPagination) }
    private val emptyChannel by emptyChannelLazy

    private val episodeLazy = lazy { EpisodePresenter(showPagination) }
    private val episode by episodeLazy

    private val movieLazy = lazy { MoviePresenter(showPagination) }
    private val movie by movieLazy

    private val promoLazy = lazy { PromoPresenter(showPagination) }
    private val promo by promoLazy

    private val newsLazy = lazy { NewsPresenter(showPagination) }
    private val news by newsLazy

    private val bannerLazy = lazy { BannerPresenter(showPagination) }
    private val banner by bannerLazy

    /**
     * Which fallback is built depends on isShimmerRow, fixed for this selector's lifetime.
     */
    private val fallbackPresenterLazy = lazy {
        if (isShimmerRow)
            FallbackShimmerPresenter(showPagination)
        else FallbackPresenter()
    }
    private val fallbackPresenter by fallbackPresenterLazy

    private val fallbackShimmerLazy = lazy { ShimmerPresenter(showPagination) }
    private val fallbackShimmer by fallbackShimmerLazy

    /**
     * Order of the when branches matters only where types overlap; the first match wins.
     */
    override fun getPresenter(any: Any?): Presenter =
        if (isShimmerRow) {
            when (any) {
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
            // Outside shimmer rows only placeholders and EmptyChannel get dedicated presenters;
            // every other item goes to the fallback.
            when (any) {
                is Int -> fallbackShimmer
                is EmptyChannel -> emptyChannel
                else -> fallbackPresenter
            }
        }
}
