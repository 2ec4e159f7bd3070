/*
 * Chooses the presenter for each item of a leanback row from two row flags and the item's runtime
 * type. Every candidate is a lazy property, so it is built on first request and reused for all
 * later items of the row. Shimmer rows map each known model type to its own shimmer presenter.
 * Other rows swap in only a loading card for Int items and a channel card for EmptyChannel items.
 * Anything unmatched goes to one presenter built by reflection from fallbackClass.
 */
package ru.obsavel.android.tv.ui.fragment.search

import android.os.Build
import android.view.View
import android.view.ViewGroup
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
import ru.obsavel.android.tv.ui.cardview.ChannelCardView
import ru.obsavel.android.tv.ui.cardview.PromoShimmerCardView
import ru.obsavel.android.tv.ui.cardview.ShimmerCardView
import ru.obsavel.android.tv.ui.custom.ShimmerPresenterBanner
import ru.obsavel.android.tv.ui.custom.ShimmerPresenterChannelSchedule
import ru.obsavel.android.tv.ui.custom.ShimmerPresenterEpisode
import ru.obsavel.android.tv.ui.custom.ShimmerPresenterFocusListener
import ru.obsavel.android.tv.ui.custom.ShimmerPresenterMovie
import ru.obsavel.android.tv.ui.custom.ShimmerPresenterNews
import ru.obsavel.android.tv.ui.custom.ShimmerPresenterPromo
import ru.obsavel.android.tv.ui.custom.ShimmerPresenterShimmer
import ru.obsavel.android.tv.ui.custom.ShimmerPresenterStream
import ru.obsavel.android.tv.ui.custom.ShimmerPresenterVideo

internal class ChannelOneShimmerPresenterSelector(
    private val fallbackClass: Class<*>,
    private val isPromoShimmerRow: Boolean,
    private val isShimmerRow: Boolean
) : PresenterSelector() {

    /**
     * Built by reflection on first use. fallbackClass needs a public no-argument constructor, or
     * getConstructor throws NoSuchMethodException. It must also be a Presenter subclass, or this
     * cast throws ClassCastException.
     */
    private val fallbackPresenter: Presenter by lazy {
        fallbackClass.getConstructor().newInstance() as Presenter
    }

    /**
     * Loading card for rows that are not shimmer rows. isPromoShimmerRow is read once, on first
     * use, so the choice stays fixed for the selector's life.
     */
    private val fallbackShimmer: Presenter by lazy {
        if (isPromoShimmerRow) PromoShimmerCardView()
        else ShimmerCardView()
    }

    private val shimmer: Presenter by lazy { ShimmerPresenterShimmer() }
    private val video: Presenter by lazy { ShimmerPresenterVideo() }
    private val stream: Presenter by lazy { ShimmerPresenterStream() }
    private val channelSchedule: Presenter by lazy { ShimmerPresenterChannelSchedule() }
    private val episode: Presenter by lazy { ShimmerPresenterEpisode() }
    private val movie: Presenter by lazy { ShimmerPresenterMovie() }
    private val promo: Presenter by lazy { ShimmerPresenterPromo() }
    private val news: Presenter by lazy { ShimmerPresenterNews() }
    private val banner: Presenter by lazy { ShimmerPresenterBanner() }

    // Placeholder channel cards must not take focus
    private val emptyChannel: Presenter by lazy {
        object : ChannelCardView() {
            override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
                return super.onCreateViewHolder(parent).apply {
                    // The int focusable property exists only from API 26, so older devices get
                    // just the focus listener below.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) view?.focusable = View.NOT_FOCUSABLE
                    view?.onFocusChangeListener = ShimmerPresenterFocusListener
                }
            }
        }
    }

    // Shimmer rows pick a presenter by item type; other rows only swap in loading and empty placeholders
    override fun getPresenter(item: Any?): Presenter {
        // Type checks run top to bottom and the first match wins. A null item matches none of them
        // and gets fallbackPresenter. Example: item 5 (an Int) yields shimmer here.
        return if (isShimmerRow) {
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
            // Here the same Int 5 yields fallbackShimmer: a PromoShimmerCardView when
            // isPromoShimmerRow is true, otherwise a ShimmerCardView.
            when (item) {
                is Int -> fallbackShimmer
                is EmptyChannel -> emptyChannel
                else -> fallbackPresenter
            }
        }
    }
}
