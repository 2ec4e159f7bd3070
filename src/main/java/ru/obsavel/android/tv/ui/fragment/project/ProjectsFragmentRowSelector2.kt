/*
 * Chooses a Leanback presenter per row item by its runtime type, in a shimmer-row or plain-row
 * mode fixed by isShimmerRow at construction. The two fallback presenters receive their
 * initializers from separate function classes passed to lazy, while every other presenter uses an
 * inline lazy block. Each presenter is made once, on its first request, and the same instance is
 * returned for every later item of that type.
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

class ProjectsFragmentRowSelector2(
    fallbackClass: Class<*>,
    isPromoShimmerRow: Boolean,
    private val isShimmerRow: Boolean
) : PresenterSelector() {

    /**
     * lazy calls this initializer's invoke at most once, on the first item that no branch matches.
     * A fallbackClass without a public no-argument constructor, or one that does not extend
     * Presenter, fails at that point rather than when the selector is built.
     */
    private val fallbackPresenter: Presenter by lazy(
        ProjectsFragmentRowSelector2FallbackPresenter(
            fallbackClass
        )
    )

    /**
     * Used only for Int items in plain rows. The initializer picks the promo or the ordinary
     * shimmer card view from isPromoShimmerRow.
     */
    private val fallbackShimmer: Presenter by lazy(
        ProjectsFragmentRowSelector2ShimmerPresenter(
            isPromoShimmerRow
        )
    )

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
     * The first matching is check wins, top to bottom, and null matches none, so it yields
     * fallbackPresenter. Example: an Episode in a shimmer row gets episode, and in a plain row it
     * gets fallbackPresenter.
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
            // In plain-row mode Int items get the card-view placeholder instead of shimmer.
            when (o) {
                is Int -> fallbackShimmer
                is EmptyChannel -> emptyChannel
                else -> fallbackPresenter
            }
        }
    }
}
