/*
 * Maps each row item to a leanback Presenter with the same branch tables as
 * AddRowEmptyCheckPresenterSelector. The differences are an inline fallback initializer,
 * AddRowShimmerFactory for Int items in normal rows, and EmptyChannelInitializer for empty
 * channels. Each presenter sits behind a lazy delegate, so it is created on first request and then
 * shared by all items it serves. The isShimmerRow flag chooses between a full type-by-type table
 * and a short one that special-cases only Int and EmptyChannel.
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
import ru.obsavel.android.tv.ui.custom.BannerInitializer
import ru.obsavel.android.tv.ui.custom.ChannelScheduleInitializer
import ru.obsavel.android.tv.ui.custom.EmptyChannelInitializer
import ru.obsavel.android.tv.ui.custom.EpisodeInitializer
import ru.obsavel.android.tv.ui.custom.MovieInitializer
import ru.obsavel.android.tv.ui.custom.NewsInitializer
import ru.obsavel.android.tv.ui.custom.PromoInitializer
import ru.obsavel.android.tv.ui.custom.ShimmerInitializer
import ru.obsavel.android.tv.ui.custom.StreamInitializer
import ru.obsavel.android.tv.ui.custom.VideoInitializer

class AddRowShimmerPresenterSelector(
    fallbackPresenterClass: Class<*>,
    isPromoShimmerRow: Boolean,
    private val isShimmerRow: Boolean,
) : PresenterSelector() {

    // Instantiated through the fallback class's no-arg constructor
    private val fallbackPresenter by lazy {
        // getConstructor throws NoSuchMethodException without a public no-arg constructor, and the
        // cast throws ClassCastException for a non-Presenter class. Either error appears on the
        // first fallback lookup, and lazy retries the initializer on the next access.
        fallbackPresenterClass.getConstructor().newInstance() as Presenter
    }

    /**
     * Chosen only for Int items when isShimmerRow is false, while shimmer rows send Int to
     * shimmerPresenter.
     */
    private val fallbackShimmerPresenter by lazy(AddRowShimmerFactory(isPromoShimmerRow))

    private val shimmerPresenter by lazy(ShimmerInitializer)

    private val videoPresenter by lazy(VideoInitializer)

    private val streamPresenter by lazy(StreamInitializer)

    private val channelSchedulePresenter by lazy(ChannelScheduleInitializer)

    private val episodePresenter by lazy(EpisodeInitializer)

    private val moviePresenter by lazy(MovieInitializer)

    private val promoMoviePresenter by lazy(PromoInitializer)

    private val newsVideoPresenter by lazy(NewsInitializer)

    private val bannerPresenter by lazy(BannerInitializer)

    private val emptyChannelPresenter by lazy(EmptyChannelInitializer)

    /**
     * Order decides the result: isShimmerRow is tested before any type check, so EmptyChannel
     * reaches emptyChannelPresenter only in normal rows. Null, or any unlisted type, falls through
     * to fallbackPresenter. For example, a Movie with isShimmerRow true gets moviePresenter, but
     * with false it gets the fallback.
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
