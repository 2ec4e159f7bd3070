/*
 * Picks a leanback Presenter for each item of a row, and builds every presenter on its first
 * request through a lazy delegate. Each presenter is then reused for every later item. When
 * isShimmerRow is true, Int items get the shimmer presenter and the listed model types get their
 * own card presenters. Otherwise only Int and EmptyChannel items get special presenters. Any other
 * item uses the reflective fallback class.
 */
package ru.obsavel.android.tv.ui.fragment.movieFragment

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
import ru.obsavel.android.tv.ui.custom.BannerInitializer
import ru.obsavel.android.tv.ui.custom.ChannelScheduleInitializer
import ru.obsavel.android.tv.ui.custom.EmptyChannelWithCheckInitializer
import ru.obsavel.android.tv.ui.custom.EpisodeInitializer
import ru.obsavel.android.tv.ui.custom.MovieInitializer
import ru.obsavel.android.tv.ui.custom.NewsInitializer
import ru.obsavel.android.tv.ui.custom.PromoInitializer
import ru.obsavel.android.tv.ui.custom.ShimmerInitializer
import ru.obsavel.android.tv.ui.custom.StreamInitializer
import ru.obsavel.android.tv.ui.custom.VideoInitializer

class AddRowEmptyCheckPresenterSelector(
    fallbackPresenterClass: Class<*>,
    isPromoShimmerRow: Boolean,
    private val isShimmerRow: Boolean,
) : PresenterSelector() {

    /**
     * Built on the first item that matches no other branch, so a class lacking a public no-arg
     * constructor fails at that lookup rather than when the selector is created.
     */
    private val fallbackPresenter by lazy(AddRowEmptyCheckFallbackPresenter(fallbackPresenterClass))

    /**
     * Used only for Int items in rows where isShimmerRow is false.
     */
    private val fallbackShimmerPresenter by lazy(AddRowEmptyCheckShimmerFactory(isPromoShimmerRow))

    private val shimmerPresenter by lazy(ShimmerInitializer)

    private val videoPresenter by lazy(VideoInitializer)

    private val streamPresenter by lazy(StreamInitializer)

    private val channelSchedulePresenter by lazy(ChannelScheduleInitializer)

    private val episodePresenter by lazy(EpisodeInitializer)

    private val moviePresenter by lazy(MovieInitializer)

    private val promoMoviePresenter by lazy(PromoInitializer)

    private val newsVideoPresenter by lazy(NewsInitializer)

    private val bannerPresenter by lazy(BannerInitializer)

    /**
     * Unlike AddRowShimmerPresenterSelector, which uses EmptyChannelInitializer here.
     */
    private val emptyChannelPresenter by lazy(EmptyChannelWithCheckInitializer)

    /**
     * The row flag is checked before the item type, so a shimmer row sends an EmptyChannel to the
     * fallback, and a normal row sends a Movie there too. A null item matches no is-check and gets
     * the fallback. For example, item 3 with isShimmerRow false yields fallbackShimmerPresenter.
     */
    override fun getPresenter(item: Any?) =
        when {
            isShimmerRow -> when {
                item is Int -> shimmerPresenter
                item is ProjectVideo -> videoPresenter
                item is ScheduleItem -> streamPresenter
                item is Channel.ChannelSchedule -> channelSchedulePresenter
                item is Episode -> episodePresenter
                item is Movie -> moviePresenter
                item is PromoMovie -> promoMoviePresenter
                item is NewsVideo -> newsVideoPresenter
                item is Config.BannersItem -> bannerPresenter
                else -> fallbackPresenter
            }
            item is Int -> fallbackShimmerPresenter
            item is EmptyChannel -> emptyChannelPresenter
            else -> fallbackPresenter
        }

}
