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
import ru.obsavel.android.tv.ui.cardview.PromoShimmerCardView
import ru.obsavel.android.tv.ui.cardview.ShimmerCardView
import ru.obsavel.android.tv.ui.custom.BannerPresenterProvider
import ru.obsavel.android.tv.ui.custom.ChannelSchedulePresenterProvider
import ru.obsavel.android.tv.ui.custom.EpisodePresenterProvider
import ru.obsavel.android.tv.ui.custom.MoviePresenterProvider
import ru.obsavel.android.tv.ui.custom.NewsPresenterProvider
import ru.obsavel.android.tv.ui.custom.PromoPresenterProvider
import ru.obsavel.android.tv.ui.custom.ShimmerPresenterProvider
import ru.obsavel.android.tv.ui.custom.StreamPresenterProvider
import ru.obsavel.android.tv.ui.custom.VideoPresenterProvider

/**
 * Selector ряда с shimmer-плейсхолдерами; presenter-ы создаются лениво через `by lazy`.
 *
 * [fallbackClass] — presenter реального контента, создаётся через конструктор без аргументов.
 */
class ShimmerPresenterSelector(
    fallbackClass: Class<*>,
    isPromoShimmerRow: Boolean,
    private val isShimmerRow: Boolean
) : PresenterSelector() {

    /**
     * Reflection needs a public no-argument constructor on fallbackClass; otherwise the first
     * lookup throws at runtime.
     */
    private val fallbackPresenter by lazy { fallbackClass.getConstructor().newInstance() as Presenter }
    private val fallbackShimmer by lazy {
        if (isPromoShimmerRow) PromoShimmerCardView() else ShimmerCardView()
    }
    private val shimmer by lazy(ShimmerPresenterProvider)
    private val video by lazy(VideoPresenterProvider)
    private val stream by lazy(StreamPresenterProvider)
    private val channelSchedule by lazy(ChannelSchedulePresenterProvider)
    private val episode by lazy(EpisodePresenterProvider)
    private val movie by lazy(MoviePresenterProvider)
    private val promo by lazy(PromoPresenterProvider)
    private val news by lazy(NewsPresenterProvider)
    private val banner by lazy(BannerPresenterProvider)
    private val emptyChannel by lazy { EmptyChannelCardView() }

    /**
     * In shimmer rows, Int items become placeholders and models pick a presenter by type, with
     * unknown types going to fallbackPresenter. In other rows, Int items get fallbackShimmer,
     * EmptyChannel gets its own card, and everything else gets fallbackPresenter.
     */
    override fun getPresenter(item: Any?): Presenter {
        if (isShimmerRow) {
            // Int — плейсхолдер, остальные — presenter по типу модели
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
        }
        // This must run before the fallback, or placeholder Ints would reach the content
        // presenter.
        if (item is Int) return fallbackShimmer
        if (item is EmptyChannel) return emptyChannel
        return fallbackPresenter
    }
}
