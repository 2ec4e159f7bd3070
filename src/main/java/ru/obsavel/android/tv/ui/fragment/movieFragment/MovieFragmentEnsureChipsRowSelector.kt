/*
 * Chooses a Leanback presenter for each row item by the item's runtime type and by whether the row
 * is a shimmer placeholder row. Each presenter is created lazily on its first request and then
 * reused for all later items of that type. The fallback presenter is built by reflection from the
 * class passed in, and the fallback shimmer card depends on the promo flag fixed at construction.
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
import ru.obsavel.android.tv.ui.custom.ListCollectedUltAddRowEmptyChannel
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
 * PresenterSelector для строки с чипсами (Chips) в экране фильмов.
 * Выбирает подходящий Presenter для каждого элемента в зависимости от типа контента:
 * - Для шиммер-строк ([isShimmerRow] = true) — отдельные представления для разных типов.
 * - Для EmptyChannel — собственный Presenter.
 * - В остальных случаях — [fallbackPresenter] или [fallbackShimmer].
 *
 * @param fallbackClass Класс резервного Presenter.
 * @param isPromoShimmerRow Признак, что шиммер относится к промо-строке.
 * @param isShimmerRow Признак, что текущая строка — шиммерная (плейсхолдер).
 */
class MovieFragmentEnsureChipsRowSelector(
    fallbackClass: Class<*>,
    isPromoShimmerRow: Boolean,
    private val isShimmerRow: Boolean
) : PresenterSelector() {

    /**
     * Requires fallbackClass to have a public no-argument constructor and to be a Presenter
     * subclass; otherwise the first lookup that needs it throws instead of returning a presenter.
     */
    private val fallbackPresenter by lazy {
        fallbackClass.getConstructor().newInstance() as Presenter
    }

    /**
     * Used only outside shimmer rows for Int items; the promo flag picks the promo-shaped shimmer
     * card over the plain one.
     */
    private val fallbackShimmer by lazy {
        when (isPromoShimmerRow) {
            true -> PromoShimmerCardView(0)
            false -> ShimmerCardView(0)
        }
    }

    /**
     * The lazy holders below stay unbuilt for types that never appear, so a shimmer row holding
     * only Movie items builds just the movie presenter.
     */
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

    private val emptyChannel by lazy {
        ListCollectedUltAddRowEmptyChannel()
    }

    /**
     * Branch order matters: the first matching is-check wins, so an item that is an instance of
     * two listed types gets the earlier presenter. A null item matches no is-check and falls
     * through to fallbackPresenter in both branches.
     */
    override fun getPresenter(item: Any?): Presenter {
        if (isShimmerRow) {
            // In shimmer rows an EmptyChannel has no branch of its own and so gets
            // fallbackPresenter.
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
        // Outside shimmer rows only Int items and EmptyChannel get dedicated presenters; every
        // other item, Movie included, uses fallbackPresenter.
        return when (item) {
            is Int -> fallbackShimmer
            is EmptyChannel -> emptyChannel
            else -> fallbackPresenter
        }
    }
}
