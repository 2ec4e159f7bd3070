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
import ru.obsavel.android.tv.ui.cardview.ShimmerCardView

class ShimmerPresenterSelector(fallbackClass: Class<*>, isPromoShimmerRow: Boolean, private val isShimmerRow: Boolean) : PresenterSelector() {
    
    override fun getPresenter(item: Any?): Presenter {
        // Shimmer rows map each model type to its placeholder; an Int item is a bare loading slot.
        // Order matters where types could overlap, since the first match wins.
        if (isShimmerRow) return when {
            item is Int -> shimmer
            item is ProjectVideo -> video
            item is ScheduleItem -> stream
            item is Channel.ChannelSchedule -> channelSchedule
            item is Episode -> episode
            item is Movie -> movie
            item is PromoMovie -> promo
            item is NewsVideo -> news
            item is Config.BannersItem -> banner
            else -> fallbackPresenter
        } else return when {
            item is Int -> fallbackShimmer
            item is EmptyChannel -> emptyChannel
            else -> fallbackPresenter
        }
    }
    
    private val video: Presenter by lazy {
        ShimmerCardView()
    }
    
    private val stream: Presenter by lazy {
        ShimmerStreamCardView()
    }
    
    private val channelSchedule: Presenter by lazy {
        ShimmerScheduleCardView()
    }
    
    private val banner: Presenter by lazy {
        ShimmerBannerView()
    }
    
    private val news: Presenter by lazy {
        ShimmerNewsView()
    }
    
    private val movie: Presenter by lazy {
        ShimmerMovieCardView()
    }
    
    private val episode: Presenter by lazy {
        ShimmerEpisodeCardView()
    }
    
    private val promo: Presenter by lazy {
        ShimmerPromoCardView()
    }
    
    private val shimmer: Presenter by lazy {
        ShimmerCardView()
    }
    
    /**
     * Each presenter is built once on first use and then shared by every item of its kind.
     */
    private val emptyChannel: Presenter by lazy(ShimmerChannelCardViewFactory)
    
    private val fallbackShimmer: Presenter by lazy(ShimmerPresenterFactory(isPromoShimmerRow))
    
    private val fallbackPresenter: Presenter by lazy(FallbackPresenterFactory(fallbackClass))
}
