/*
 * Picks a card presenter for each item in a row, switching on isShimmerRow. In shimmer rows, Int
 * items get a shimmer placeholder, known model types get their own shimmer card, and anything else
 * gets the reflective fallback. In other rows, only Int and EmptyChannel items get special
 * presenters.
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
import ru.obsavel.android.tv.ui.custom.ShimmerBannerFactory
import ru.obsavel.android.tv.ui.custom.ShimmerChannelScheduleFactory
import ru.obsavel.android.tv.ui.custom.ShimmerEpisodeFactory
import ru.obsavel.android.tv.ui.custom.ShimmerMovieFactory
import ru.obsavel.android.tv.ui.custom.ShimmerNewsFactory
import ru.obsavel.android.tv.ui.custom.ShimmerPlaceholderFactory
import ru.obsavel.android.tv.ui.custom.ShimmerPromoFactory
import ru.obsavel.android.tv.ui.custom.ShimmerStreamFactory
import ru.obsavel.android.tv.ui.custom.ShimmerVideoFactory

internal class ShimmerPresenterSelector(
  fallbackClass: Class<*>,
  isPromoShimmerRow: Boolean,
  private val isShimmerRow: Boolean,
) : PresenterSelector() {
  /**
   * Each presenter is created through its factory the first time it is requested, and the same
   * instance is then reused for every later item of that kind.
   */
  private val fallbackPresenter by lazy(FallbackPresenterFactory(fallbackClass))
  private val fallbackShimmer by lazy(ShimmerPresenterFactory(isPromoShimmerRow))
  private val shimmer by lazy(ShimmerPlaceholderFactory)
  private val video by lazy(ShimmerVideoFactory)

  private val stream by lazy(ShimmerStreamFactory)

  private val channelSchedule by lazy(ShimmerChannelScheduleFactory)
  private val episode by lazy(ShimmerEpisodeFactory)
  private val movie by lazy(ShimmerMovieFactory)
  private val promo by lazy(ShimmerPromoFactory)
  private val news by lazy(ShimmerNewsFactory)
  private val banner by lazy(ShimmerBannerFactory)
  private val emptyChannel by lazy(EmptyChannelPresenterFactory)

  /**
   * isShimmerRow is fixed at construction, so one selector always uses the same branch.
   */
  override fun getPresenter(item: Any): Presenter = if (isShimmerRow) {
    // Branches are tested from the top and the first match wins. For example, the Int 3 gives
    // shimmer, a ProjectVideo gives video, and a String gives fallbackPresenter.
    when (item) {
      // shimmer card

      is Int -> shimmer

      // data model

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
    // Here an Int gets the promo or plain shimmer card chosen by isPromoShimmerRow, and a
    // ProjectVideo falls through to fallbackPresenter.
    when (item) {
      is Int -> fallbackShimmer
      is EmptyChannel -> emptyChannel
      else -> fallbackPresenter
    }
  }
}
