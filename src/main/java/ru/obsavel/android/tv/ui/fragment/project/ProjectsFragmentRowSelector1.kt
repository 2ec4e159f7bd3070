/*
 * Chooses a Leanback presenter for each row item by its runtime type, in one of two modes fixed at
 * construction by isShimmerRow. In shimmer rows each listed model type gets its own presenter. In
 * other rows only Int items and EmptyChannel get special presenters. Each presenter is created
 * lazily the first time it is requested and is then reused, so creating the selector builds no
 * presenters and does no reflection.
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
import ru.obsavel.android.tv.ui.cardview.PromoShimmerCardView
import ru.obsavel.android.tv.ui.cardview.ShimmerCardView
import ru.obsavel.android.tv.ui.custom.ShimmerPresenterBanner
import ru.obsavel.android.tv.ui.custom.ShimmerPresenterChannelSchedule
import ru.obsavel.android.tv.ui.custom.ShimmerPresenterEmptyChannel
import ru.obsavel.android.tv.ui.custom.ShimmerPresenterEpisode
import ru.obsavel.android.tv.ui.custom.ShimmerPresenterMovie
import ru.obsavel.android.tv.ui.custom.ShimmerPresenterNews
import ru.obsavel.android.tv.ui.custom.ShimmerPresenterPromo
import ru.obsavel.android.tv.ui.custom.ShimmerPresenterShimmer
import ru.obsavel.android.tv.ui.custom.ShimmerPresenterStream
import ru.obsavel.android.tv.ui.custom.ShimmerPresenterVideo

class ProjectsFragmentRowSelector(
    fallbackClass: Class<*>,
    isPromoShimmerRow: Boolean,
    private val isShimmerRow: Boolean
) : PresenterSelector() {

    /**
     * Built by reflection on first use. fallbackClass must have a public no-argument constructor
     * and must extend Presenter. If it does not, getConstructor or the cast throws on the first
     * unmatched item, not when the selector is constructed.
     */
    private val fallbackPresenter: Presenter by lazy {
        fallbackClass.getConstructor().newInstance() as Presenter
    }

    /**
     * Only the non-shimmer branch uses this, for Int items. isPromoShimmerRow picks the card view:
     * true gives PromoShimmerCardView, false gives ShimmerCardView.
     */
    private val fallbackShimmer: Presenter by lazy {
        if (isPromoShimmerRow) {
            PromoShimmerCardView(0)
        } else {
            ShimmerCardView(0)
        }
    }

    private val shimmer by lazy {
        ShimmerPresenterShimmer()
    }

    private val video by lazy {
        ShimmerPresenterVideo()
    }

    private val stream by lazy {
        ShimmerPresenterStream()
    }

    private val channelSchedule by lazy {
        ShimmerPresenterChannelSchedule()
    }

    private val episode by lazy {
        ShimmerPresenterEpisode()
    }

    private val movie by lazy {
        ShimmerPresenterMovie()
    }

    private val promo by lazy {
        ShimmerPresenterPromo()
    }

    private val news by lazy {
        ShimmerPresenterNews()
    }

    private val banner by lazy {
        ShimmerPresenterBanner()
    }

    private val emptyChannel by lazy {
        ShimmerPresenterEmptyChannel()
    }

    /**
     * Branches are tested top to bottom and the first matching type wins, so reordering them
     * changes the result for any item that matches two checks. A null item matches no is check and
     * falls through to fallbackPresenter. Example: a Movie in a shimmer row gets movie, and the
     * same Movie in a plain row gets fallbackPresenter.
     */
    override fun getPresenter(o: Any?): Presenter {
        return if (isShimmerRow) {
            when (o) {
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
            // In plain rows an Int gets the card-view placeholder rather than shimmer, and every
            // type other than EmptyChannel goes to the fallback.
            when (o) {
                is Int -> fallbackShimmer
                is EmptyChannel -> emptyChannel
                else -> fallbackPresenter
            }
        }
    }
}
