/*
 * Picks the Leanback presenter for each row item by the item's runtime type, and the isShimmerRow
 * flag decides which types are recognised. When it is true, Int items and eight content model
 * types each get their own presenter. When it is false, only Int and EmptyChannel are told apart.
 * Each presenter is built on first use and then reused for the life of the selector, and anything
 * unmatched gets the fallback made from fallbackClass.
 */
package ru.obsavel.android.tv.ui.fragment.project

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
import ru.obsavel.android.tv.ui.custom.BannerPresenterInitializer
import ru.obsavel.android.tv.ui.custom.ChannelSchedulePresenterInitializer
import ru.obsavel.android.tv.ui.custom.EmptyChannelPagePresenterInitializer
import ru.obsavel.android.tv.ui.custom.EpisodePresenterInitializer
import ru.obsavel.android.tv.ui.custom.MoviePresenterInitializer
import ru.obsavel.android.tv.ui.custom.NewsPresenterInitializer
import ru.obsavel.android.tv.ui.custom.PromoPresenterInitializer
import ru.obsavel.android.tv.ui.custom.ShimmerPresenterInitializer
import ru.obsavel.android.tv.ui.custom.StreamPresenterInitializer
import ru.obsavel.android.tv.ui.custom.VideoPresenterInitializer

/**
 * fallbackClass and isPromoShimmerRow are only used to build the two fallbacks below; isShimmerRow
 * is kept because getPresenter reads it on every call.
 */
class ProjectPageRowPresenterSelector(
    fallbackClass: Class<*>,
    isPromoShimmerRow: Boolean,
    private val isShimmerRow: Boolean,
) : PresenterSelector() {

    /**
     * Both fallbacks are lazy delegates given a factory object, so each factory runs at most once,
     * on the first item that needs it.
     */
    private val fallbackPresenter by lazy(FallbackPresenterFactory(fallbackClass))
    private val fallbackShimmer by lazy(ShimmerPresenterFactory(isPromoShimmerRow))

    private val shimmer by lazy(ShimmerPresenterInitializer)
    private val video by lazy(VideoPresenterInitializer)
    private val stream by lazy(StreamPresenterInitializer)
    private val channelSchedule by lazy(ChannelSchedulePresenterInitializer)
    private val episode by lazy(EpisodePresenterInitializer)
    private val movie by lazy(MoviePresenterInitializer)
    private val promo by lazy(PromoPresenterInitializer)
    private val news by lazy(NewsPresenterInitializer)
    private val banner by lazy(BannerPresenterInitializer)
    private val emptyChannel by lazy(EmptyChannelPagePresenterInitializer)

    override fun getPresenter(item: Any?): Presenter {
        // A null item fails every is check, so in either mode it gets fallbackPresenter. A when
        // takes its first matching branch, so if a model matched two checks, the earlier one would
        // win.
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
            // Here an Int gets fallbackShimmer, whose presenter depends on isPromoShimmerRow,
            // instead of the shared shimmer used above.
            return when(item){
                is Int -> fallbackShimmer
                is EmptyChannel -> emptyChannel
                else -> fallbackPresenter
            }
        }
    }
}
