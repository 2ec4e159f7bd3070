package ru.obsavel.android.tv.ui.custom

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
import ru.obsavel.android.tv.ui.cardview.EpisodeCardView
import ru.obsavel.android.tv.ui.cardview.MovieCardView
import ru.obsavel.android.tv.ui.cardview.NewsCardView
import ru.obsavel.android.tv.ui.cardview.PromoCardView
import ru.obsavel.android.tv.ui.cardview.PromoShimmerCardView
import ru.obsavel.android.tv.ui.cardview.ShimmerCardView
import ru.obsavel.android.tv.ui.cardview.StreamCardView
import ru.obsavel.android.tv.ui.cardview.VideoCardView

/**
 * Builds a selector for rows that may hold placeholder Int items until real data arrives; T must
 * have a public no-argument constructor, since it is created by reflection.
 */
inline fun <reified T : Presenter> shimmerPresenter(
    isPromoShimmerRow: Boolean,
    isShimmerRow: Boolean
): PresenterSelector {
    // The class is captured here because the anonymous object cannot use the reified T directly
    // inside its lazy initializers.
    val fallbackClass = T::class.java
    return object : PresenterSelector() {

        /**
         * Every presenter is lazy, so a row only builds the card views for the item types it
         * actually shows.
         */
        private val fallbackPresenter by lazy { fallbackClass.getConstructor().newInstance() }
        private val shimmer by lazy { ShimmerCardView() }
        private val video by lazy { VideoCardView() }
        private val stream by lazy { StreamCardView() }
        private val channelSchedule by lazy { channelSchedulePresenter() }
        private val movie by lazy { MovieCardView() }
        private val promo by lazy { PromoCardView() }
        private val episode by lazy { EpisodeCardView(false) }
        private val news by lazy { NewsCardView() }
        private val emptyChannel by lazy {
            object : ChannelCardView() {

                override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
                    val viewHolder = super.onCreateViewHolder(parent)
                    // The focusable constant overload only exists from API 26; older devices keep
                    // the view's default focusability.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        viewHolder.view?.focusable = View.NOT_FOCUSABLE
                    }
                    // Fires on both gaining and losing focus, so any focus change on this card
                    // pushes focus upward.
                    viewHolder.view?.setOnFocusChangeListener { view, hasFocus ->
                        // the placeholder card passes focus on to the view above it
                        view.requestFocus(View.FOCUS_UP)
                    }
                    return viewHolder
                }
            }
        }
        private val banner by lazy { bannerPresenter() }

        /**
         * Int items are placeholders; the promo flag only picks which shimmer shape they get in
         * the non-shimmer branch.
         */
        private val fallbackShimmer by lazy {
            if (isPromoShimmerRow) PromoShimmerCardView() else ShimmerCardView()
        }

        /**
         * With isShimmerRow, items are matched by type and anything unmatched falls back to T;
         * otherwise only Int and EmptyChannel are special-cased.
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
                return when (item) {
                    is Int -> fallbackShimmer
                    is EmptyChannel -> emptyChannel
                    else -> fallbackPresenter
                }
            }
        }
    }
}
