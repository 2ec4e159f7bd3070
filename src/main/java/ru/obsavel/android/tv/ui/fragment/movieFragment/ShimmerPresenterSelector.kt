/*
 * Chooses a Leanback presenter for each item from its runtime type, using one of two mappings
 * picked by isShimmerRow. Each presenter is held in a lazy property, so it is built on first
 * request and that same instance is returned for every later item of the same kind. Items whose
 * types are not matched fall back to an instance of fallbackClass.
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

internal class ShimmerPresenterSelector(
    fallbackClass: Class<*>,
    isPromoShimmerRow: Boolean,
    private val isShimmerRow: Boolean
) : PresenterSelector() {

    /**
     * Built reflectively from fallbackClass once; creation fails on first use if the class has no
     * public no-argument constructor or is not a Presenter.
     */
    private val fallbackPresenter by lazy(FallbackPresenterFactory(fallbackClass))
    /**
     * Depends on isPromoShimmerRow, so a promo row gets PromoShimmerCardView placeholders.
     */
    private val fallbackShimmer by lazy(ShimmerPresenterFactory(isPromoShimmerRow))
    private val shimmer by lazy(ShimmerInitializer)
    private val video by lazy(VideoInitializer)
    private val stream by lazy(StreamInitializer)
    private val channelSchedule by lazy(ChannelScheduleInitializer)
    private val episode by lazy(EpisodeInitializer)
    private val movie by lazy(MovieInitializer)
    private val promo by lazy(PromoInitializer)
    private val news by lazy(NewsInitializer)
    private val banner by lazy(BannerInitializer)
    private val emptyChannel by lazy(EmptyChannelInitializer)

    override fun getPresenter(item: Any?): Presenter = when {
        // Branches are tried in order and the first matching type wins; a null item matches no is
        // check and gets fallbackPresenter. Example: with isShimmerRow false, an Int gets
        // fallbackShimmer while a Movie gets fallbackPresenter, not movie.
        isShimmerRow -> when (item) {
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

        else -> when (item) {
            is Int -> fallbackShimmer
            is EmptyChannel -> emptyChannel
            else -> fallbackPresenter
        }
    }
}
