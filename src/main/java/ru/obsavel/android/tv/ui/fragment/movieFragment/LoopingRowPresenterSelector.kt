/*
 * Picks a card presenter for each row item in one of two modes. In shimmer-row mode each known
 * model type gets its own item presenter. Otherwise only Int placeholders and empty channels get
 * special ones, and everything else uses the fallback class's presenter. Every presenter is built
 * lazily on first request and then reused for all items of that kind.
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
import ru.obsavel.android.tv.ui.custom.BannerItemInit
import ru.obsavel.android.tv.ui.custom.ChannelScheduleItemInit
import ru.obsavel.android.tv.ui.custom.EmptyChannelItemInit
import ru.obsavel.android.tv.ui.custom.EpisodeItemInit
import ru.obsavel.android.tv.ui.custom.MovieItemInit
import ru.obsavel.android.tv.ui.custom.NewsItemInit
import ru.obsavel.android.tv.ui.custom.PromoItemInit
import ru.obsavel.android.tv.ui.custom.ShimmerItemInit
import ru.obsavel.android.tv.ui.custom.StreamItemInit
import ru.obsavel.android.tv.ui.custom.VideoItemInit

internal class LoopingRowPresenterSelector(
    fallbackClass: Class<*>,
    isPromoShimmerRow: Boolean,
    private val isShimmerRow: Boolean,
) : PresenterSelector() {
    /**
     * Created by reflection, so fallbackClass needs a public no-argument constructor that yields a
     * Presenter, or the first lookup throws.
     */
    private val fallbackPresenter by lazy { FallbackPresenterProvider(fallbackClass)() }
    /**
     * Chooses between the promo and plain shimmer card once, from isPromoShimmerRow.
     */
    private val fallbackShimmer by lazy { PromoOrShimmerPresenterProvider(isPromoShimmerRow)() }
    private val shimmer by lazy { ShimmerItemInit() }
    private val video by lazy { VideoItemInit() }
    private val stream by lazy { StreamItemInit() }
    private val channelSchedule by lazy { ChannelScheduleItemInit() }
    private val episode by lazy { EpisodeItemInit() }
    private val movie by lazy { MovieItemInit() }
    private val promo by lazy { PromoItemInit() }
    private val news by lazy { NewsItemInit() }
    private val banner by lazy { BannerItemInit() }
    private val emptyChannel by lazy { EmptyChannelItemInit() }

    // With isShimmerRow set, items are matched by type; otherwise only placeholders and empty channels are special.
    override fun getPresenter(item: Any?): Presenter {
        return if (isShimmerRow) {
            // A null item matches no type check and gets the fallback presenter.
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
            // In this mode typed models such as Movie or PromoMovie still go to the fallback
            // presenter, and an Int uses the shimmer chosen at construction.
            when (item) {
                is Int -> fallbackShimmer
                is EmptyChannel -> emptyChannel
                else -> fallbackPresenter
            }
        }
    }
}
