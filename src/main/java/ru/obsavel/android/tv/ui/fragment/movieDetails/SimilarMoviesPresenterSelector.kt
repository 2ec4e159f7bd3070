/*
 * Chooses a leanback Presenter for each item of the similar-movies row, in one of two modes fixed
 * at construction. In shimmer-row mode each known model type maps to its own presenter. In normal
 * mode only Int placeholders and EmptyChannel are told apart. Every presenter is built lazily, at
 * most once per selector, the first time an item needs it, so kinds that never appear are never
 * created.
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
import ru.obsavel.android.tv.ui.custom.BannerPresenterFactory
import ru.obsavel.android.tv.ui.custom.ChannelSchedulePresenterFactory
import ru.obsavel.android.tv.ui.custom.EmptyChannelPresenterFactory
import ru.obsavel.android.tv.ui.custom.EpisodePresenterFactory
import ru.obsavel.android.tv.ui.custom.MoviePresenterFactory
import ru.obsavel.android.tv.ui.custom.NewsPresenterFactory
import ru.obsavel.android.tv.ui.custom.PromoPresenterFactory
import ru.obsavel.android.tv.ui.custom.ShimmerPresenterFactory
import ru.obsavel.android.tv.ui.custom.StreamPresenterFactory
import ru.obsavel.android.tv.ui.custom.VideoPresenterFactory

/**
 * [PresenterSelector] для строки похожих на фильм.
 * При [isShimmerRow] подбирает [Presenter] по типу элемента [item]; иначе для [Int] отдаёт плейсхолдер,
 * для [EmptyChannel] — пустой канал, для остального — запасной presenter.
 */
class SimilarMoviesPresenterSelector(
    fallbackPresenterClass: Class<*>,
    isPromoShimmerRow: Boolean,
    private val isShimmerRow: Boolean,
) : PresenterSelector() {

    /**
     * Used in both modes for any item that no branch matches, including null, since an is-check
     * never matches null.
     */
    private val fallbackPresenter by lazy(FallbackPresenterFactory(fallbackPresenterClass))

    /**
     * Reached only in normal mode, for Int items; the flag picks promo or ordinary shimmer cards.
     */
    private val fallbackShimmer by lazy(FallbackShimmerProvider(isPromoShimmerRow))

    private val shimmer by lazy(ShimmerPresenterFactory())

    private val video by lazy(VideoPresenterFactory())

    private val stream by lazy(StreamPresenterFactory())

    private val channelSchedule by lazy(ChannelSchedulePresenterFactory())

    private val episode by lazy(EpisodePresenterFactory())

    private val movie by lazy(MoviePresenterFactory())

    private val promo by lazy(PromoPresenterFactory())

    private val news by lazy(NewsPresenterFactory())

    private val banner by lazy(BannerPresenterFactory())

    private val emptyChannel by lazy(EmptyChannelPresenterFactory())

    override fun getPresenter(item: Any?): Presenter {
        return if (isShimmerRow) {
            // The first matching branch wins, so Int is tested before any model type, and a class
            // that fits two branches gets the earlier one.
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
            // In this mode Int items get the FallbackShimmerProvider placeholder, not the shimmer
            // presenter used in the other mode.
            when (item) {
                is Int -> fallbackShimmer
                is EmptyChannel -> emptyChannel
                else -> fallbackPresenter
            }
        }
    }
}
