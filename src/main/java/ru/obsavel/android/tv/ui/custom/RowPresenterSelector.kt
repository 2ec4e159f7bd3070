/*
 * Chooses a card presenter for each item of a Leanback row. Int items get a shimmer placeholder,
 * other items are matched by model type, and anything unmatched gets a fallback presenter built by
 * reflection from the given class. Every presenter is lazy, so each one is created at most once
 * per selector and only when first requested.
 */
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
import ru.obsavel.android.tv.ui.cardview.PromoShimmerCardView
import ru.obsavel.android.tv.ui.cardview.ShimmerCardView

class RowPresenterSelector(
    fallbackPresenterClass: Class<out Presenter>,
    isPromoShimmerRow: Boolean,
    private val isShimmerRow: Boolean
) : PresenterSelector() {
    /**
     * getConstructor needs a public no-argument constructor, otherwise the first access throws
     * NoSuchMethodException.
     */
    private val fallbackPresenter by lazy {
        fallbackPresenterClass.getConstructor().newInstance()
    }
    /**
     * Serves Int items when isShimmerRow is false, and isPromoShimmerRow picks which of the two
     * shimmer cards it is.
     */
    private val fallbackShimmer: Presenter by lazy {
        if (isPromoShimmerRow) PromoShimmerCardView(0) else ShimmerCardView(0)
    }
    /**
     * ShimmerPresenterFactory(isPromoShimmerRow) returns the initializer that lazy runs once.
     */
    private val shimmer by lazy(ShimmerPresenterFactory(isPromoShimmerRow))
    private val video by lazy(VideoPresenterFactory)
    private val stream by lazy(StreamPresenterFactory)
    private val channelSchedule by lazy(ChannelSchedulePresenterFactory)
    private val episode by lazy(EpisodePresenterFactory)
    private val movie by lazy(MoviePresenterFactory)
    private val promo by lazy(PromoPresenterFactory)
    private val news by lazy(NewsPresenterFactory)
    private val banner by lazy(BannerPresenterFactory)
    private val emptyChannel by lazy(EmptyChannelPresenterFactory)

    override fun getPresenter(item: Any?): Presenter {
        // With isShimmerRow false, only EmptyChannel gets its own presenter, and every other
        // non-Int item, including the model types listed below, uses the fallback.
        return if (!isShimmerRow) {
            if (item is Int) {
                fallbackShimmer
            } else {
                when (item) {
                    is EmptyChannel -> emptyChannel
                    else -> fallbackPresenter
                }
            }
        } else {
            if (item is Int) {
                shimmer
            } else {
                // when takes the first branch that matches, so an item of several listed types
                // gets the earlier presenter, while null and unlisted types get the fallback.
                when (item) {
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
        }
    }
}
