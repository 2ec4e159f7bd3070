/*
 * Picks a Leanback presenter for each item of the continue-watching row by the item's runtime type
 * and the shimmer-row flag, with the same dispatch as the chips row selector except that
 * EmptyChannel items use ListCollectedUltAddRowWithEmptyCheckEmptyChannel. Presenters are created
 * lazily on first use and cached for the selector's lifetime, so one selector instance serves
 * every item of a row with shared presenter objects.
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
import ru.obsavel.android.tv.ui.cardview.PromoShimmerCardView
import ru.obsavel.android.tv.ui.cardview.ShimmerCardView
import ru.obsavel.android.tv.ui.custom.ListCollectedUltAddRowWithEmptyCheckEmptyChannel
import ru.obsavel.android.tv.ui.custom.ListCollectedUltShimmerPresenterBanner
import ru.obsavel.android.tv.ui.custom.ListCollectedUltShimmerPresenterChannelSchedule
import ru.obsavel.android.tv.ui.custom.ListCollectedUltShimmerPresenterEpisode
import ru.obsavel.android.tv.ui.custom.ListCollectedUltShimmerPresenterMovie
import ru.obsavel.android.tv.ui.custom.ListCollectedUltShimmerPresenterNews
import ru.obsavel.android.tv.ui.custom.ListCollectedUltShimmerPresenterPromo
import ru.obsavel.android.tv.ui.custom.ListCollectedUltShimmerPresenterShimmer
import ru.obsavel.android.tv.ui.custom.ListCollectedUltShimmerPresenterStream
import ru.obsavel.android.tv.ui.custom.ListCollectedUltShimmerPresenterVideo

/**
 * PresenterSelector для строки «Продолжить просмотр» в экране фильмов.
 * Выбирает подходящий Presenter для каждого элемента в зависимости от типа контента.
 */
class MovieFragmentEnsureContinueWatchingRowSelector(
    fallbackClass: Class<*>,
    isPromoShimmerRow: Boolean,
    private val isShimmerRow: Boolean
) : PresenterSelector() {

    /**
     * Reflection needs a public no-argument constructor on fallbackClass and a Presenter subtype;
     * a mismatch surfaces as an exception on the first lookup that reaches the fallback, not at
     * construction.
     */
    private val fallbackPresenter by lazy {
        fallbackClass.getConstructor().newInstance() as Presenter
    }

    /**
     * isPromoShimmerRow is read only here, on first access, to choose between the promo and the
     * plain shimmer card.
     */
    private val fallbackShimmer by lazy {
        when (isPromoShimmerRow) {
            true -> PromoShimmerCardView(0)
            false -> ShimmerCardView(0)
        }
    }

    private val shimmer by lazy {
        ListCollectedUltShimmerPresenterShimmer()
    }

    private val video by lazy {
        ListCollectedUltShimmerPresenterVideo()
    }

    private val stream by lazy {
        ListCollectedUltShimmerPresenterStream()
    }

    private val channelSchedule by lazy {
        ListCollectedUltShimmerPresenterChannelSchedule()
    }

    private val episode by lazy {
        ListCollectedUltShimmerPresenterEpisode()
    }

    private val movie by lazy {
        ListCollectedUltShimmerPresenterMovie()
    }

    private val promo by lazy {
        ListCollectedUltShimmerPresenterPromo()
    }

    private val news by lazy {
        ListCollectedUltShimmerPresenterNews()
    }

    private val banner by lazy {
        ListCollectedUltShimmerPresenterBanner()
    }

    /**
     * Differs from the chips selector's empty-channel presenter; it is returned only when
     * isShimmerRow is false.
     */
    private val emptyChannel by lazy {
        ListCollectedUltAddRowWithEmptyCheckEmptyChannel()
    }

    /**
     * Checks run top to bottom and stop at the first match; a null item matches none and gets
     * fallbackPresenter.
     */
    override fun getPresenter(item: Any?): Presenter {
        if (isShimmerRow) {
            // Int items map to the shimmer presenter and each listed content type to its own
            // shimmer presenter; unlisted types, EmptyChannel among them, use fallbackPresenter.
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
        // In non-shimmer rows Int gets the fallback shimmer card, EmptyChannel its own presenter,
        // and everything else fallbackPresenter.
        return when (item) {
            is Int -> fallbackShimmer
            is EmptyChannel -> emptyChannel
            else -> fallbackPresenter
        }
    }
}
