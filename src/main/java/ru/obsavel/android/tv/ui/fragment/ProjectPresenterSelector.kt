/*
 * Selects presenters for a row of items, in a mode decided by the isShimmerRow flag given at
 * construction. In shimmer mode the Int placeholder and each of nine model types map to their own
 * presenter. In the other mode only Int and EmptyChannel do, and everything unmatched uses
 * fallbackPresenter. Presenters are created lazily on first request and then kept.
 */
package ru.obsavel.android.tv.ui.fragment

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
import ru.obsavel.android.tv.ui.custom.addRowShimmerPresenterEmptyChannel
import ru.obsavel.android.tv.ui.custom.shimmerPresenterBanner
import ru.obsavel.android.tv.ui.custom.shimmerPresenterChannelSchedule
import ru.obsavel.android.tv.ui.custom.shimmerPresenterEpisode
import ru.obsavel.android.tv.ui.custom.shimmerPresenterMovie
import ru.obsavel.android.tv.ui.custom.shimmerPresenterNews
import ru.obsavel.android.tv.ui.custom.shimmerPresenterPromo
import ru.obsavel.android.tv.ui.custom.shimmerPresenterShimmer
import ru.obsavel.android.tv.ui.custom.shimmerPresenterStream
import ru.obsavel.android.tv.ui.custom.shimmerPresenterVideo

/**
 * The fallbackClass argument is only stored for reflective creation; it is never checked until the
 * first unmatched item arrives.
 */
class ProjectPresenterSelector(
  fallbackClass: Class<*>,
  isPromoShimmerRow: Boolean,
  private val isShimmerRow: Boolean,
) : PresenterSelector() {
  /**
   * Built via fallbackClass's public no-argument constructor and cast to Presenter; a missing
   * constructor or a wrong type throws at that first use.
   */
  private val fallbackPresenter: Presenter by lazy {
    fallbackClass.getConstructor().newInstance() as Presenter
  }
  /**
   * Placeholder card for the non-shimmer mode, where isPromoShimmerRow picks between
   * PromoShimmerCardView and ShimmerCardView.
   */
  private val fallbackShimmer: Presenter by lazy {
    if (isPromoShimmerRow) PromoShimmerCardView() else ShimmerCardView()
  }
  /**
   * Created on first access and reused, so each item type keeps one presenter object.
   */
  private val shimmer by lazy(shimmerPresenterShimmer)
  private val video by lazy(shimmerPresenterVideo)
  private val stream by lazy(shimmerPresenterStream)
  private val channelSchedule by lazy(shimmerPresenterChannelSchedule)
  private val episode by lazy(shimmerPresenterEpisode)
  private val movie by lazy(shimmerPresenterMovie)
  private val promo by lazy(shimmerPresenterPromo)
  private val news by lazy(shimmerPresenterNews)
  private val banner by lazy(shimmerPresenterBanner)
  private val emptyChannel by lazy(addRowShimmerPresenterEmptyChannel)

  /**
   * The first matching branch wins, and a null item falls to fallbackPresenter in both modes.
   */
  override fun getPresenter(item: Any?): Presenter {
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
      // Without shimmer mode, only Int and EmptyChannel get special presenters; every other item
      // goes to fallbackPresenter.
      when (item) {
        is Int -> fallbackShimmer
        is EmptyChannel -> emptyChannel
        else -> fallbackPresenter
      }
    }
  }
}
