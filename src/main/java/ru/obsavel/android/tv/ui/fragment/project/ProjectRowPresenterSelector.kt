/*
 * Chooses the Leanback presenter for a row item from the item's class, by the same rules as
 * ProjectPageRowPresenterSelector, except that EmptyChannel items get the row variant of the
 * empty-channel presenter. With isShimmerRow set, Int items and eight content types each map to a
 * dedicated presenter. Otherwise only Int and EmptyChannel do, and every other item, null
 * included, goes to the fallback made from fallbackClass.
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
import ru.obsavel.android.tv.ui.custom.EmptyChannelRowPresenterInitializer
import ru.obsavel.android.tv.ui.custom.EpisodePresenterInitializer
import ru.obsavel.android.tv.ui.custom.MoviePresenterInitializer
import ru.obsavel.android.tv.ui.custom.NewsPresenterInitializer
import ru.obsavel.android.tv.ui.custom.PromoPresenterInitializer
import ru.obsavel.android.tv.ui.custom.ShimmerPresenterInitializer
import ru.obsavel.android.tv.ui.custom.StreamPresenterInitializer
import ru.obsavel.android.tv.ui.custom.VideoPresenterInitializer

class ProjectRowPresenterSelector(
    fallbackClass: Class<*>,
    isPromoShimmerRow: Boolean,
    private val isShimmerRow: Boolean
) : PresenterSelector() {

    /**
     * Each fallback is built once, on first access, through lazy with the given factory;
     * isPromoShimmerRow is captured only here, to shape fallbackShimmer.
     */
    private val fallbackPresenter by lazy(FallbackPresenterFactory(fallbackClass))
    private val fallbackShimmer by lazy(ShimmerPresenterFactory(isPromoShimmerRow))

    /**
     * Each typed presenter comes from a singleton initializer and is created only when an item of
     * its type is first seen, so a type that never appears builds nothing.
     */
    private val shimmer by lazy(ShimmerPresenterInitializer)
    private val video by lazy(VideoPresenterInitializer)
    private val stream by lazy(StreamPresenterInitializer)
    private val channelSchedule by lazy(ChannelSchedulePresenterInitializer)
    private val episode by lazy(EpisodePresenterInitializer)
    private val movie by lazy(MoviePresenterInitializer)
    private val promo by lazy(PromoPresenterInitializer)
    private val news by lazy(NewsPresenterInitializer)
    private val banner by lazy(BannerPresenterInitializer)

    private val emptyChannel by lazy(EmptyChannelRowPresenterInitializer)


    /**
     * isShimmerRow never changes after construction, so one selector always answers in the same
     * mode.
     */
    override fun getPresenter(item: Any?): Presenter {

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
            // Example: in this mode a ProjectVideo matches no branch and gets fallbackPresenter,
            // while the Int 3 gets fallbackShimmer.
            return when(item){
                is Int -> fallbackShimmer
                is EmptyChannel -> emptyChannel
                else -> fallbackPresenter
            }
        }
    }
}
