/*
 * Chooses a Leanback presenter for each item in a row, based on the item's runtime type. A row
 * flagged as a shimmer row maps loading placeholders and each content model to its own presenter.
 * Any other row only tells apart placeholders and empty channels, and hands everything else to the
 * fallback. Every presenter is created on first use and then reused, so a row only builds the
 * presenters its items need.
 */
package ru.obsavel.android.tv.ui.fragment.search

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
import ru.obsavel.android.tv.ui.custom.BannerInit
import ru.obsavel.android.tv.ui.custom.ChannelScheduleInit
import ru.obsavel.android.tv.ui.custom.EpisodeInit
import ru.obsavel.android.tv.ui.custom.MovieInit
import ru.obsavel.android.tv.ui.custom.NewsInit
import ru.obsavel.android.tv.ui.custom.PromoInit
import ru.obsavel.android.tv.ui.custom.ShimmerInit
import ru.obsavel.android.tv.ui.custom.StreamInit
import ru.obsavel.android.tv.ui.custom.VideoInit

/**
 * isShimmerRow fixes which mapping getPresenter uses for the whole life of the selector; the other
 * two arguments only configure the fallback presenters.
 */
class ShimmerPresenterSelector(
    fallbackPresenterClass: Class<*>,
    fallbackShimmerEnabled: Boolean,
    private val isShimmerRow: Boolean
) : PresenterSelector() {
    private val shimmer by lazy(ShimmerInit)
    private val video by lazy(VideoInit)
    private val stream by lazy(StreamInit)
    private val channelSchedule by lazy(ChannelScheduleInit)
    private val episode by lazy(EpisodeInit)
    private val movie by lazy(MovieInit)
    private val promo by lazy(PromoInit)
    private val news by lazy(NewsInit)
    private val banner by lazy(BannerInit)
    /**
     * Serves every unmatched item in both modes, including null items.
     */
    private val fallbackPresenter by lazy(MovieRecommendationFallbackPresenter(fallbackPresenterClass))
    private val fallbackShimmer by lazy(MovieRecommendationShimmerPresenter(fallbackShimmerEnabled))
    private val emptyChannel by lazy(MovieRecommendationEmptyChannelPresenter)

    /**
     * For example, an Int gets shimmer in a shimmer row but fallbackShimmer otherwise, and a Movie
     * gets movie or fallbackPresenter respectively.
     */
    override fun getPresenter(item: Any?): Presenter {
        return when {
            isShimmerRow -> {
                when (item) {
                    // Int items are loading placeholders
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
            }

            else -> {
                // Only placeholders and empty channels get their own presenter here.
                when (item) {
                    is Int -> fallbackShimmer
                    is EmptyChannel -> emptyChannel
                    else -> fallbackPresenter
                }
            }
        }
    }
}
