package ru.obsavel.android.tv.ui.custom

import androidx.leanback.widget.Presenter
import ru.obsavel.android.tv.ui.cardview.BannerCardView
import ru.obsavel.android.tv.ui.cardview.ChannelScheduleCardView
import ru.obsavel.android.tv.ui.cardview.EpisodeCardView
import ru.obsavel.android.tv.ui.cardview.MovieCardView
import ru.obsavel.android.tv.ui.cardview.NewsCardView
import ru.obsavel.android.tv.ui.cardview.PromoCardView
import ru.obsavel.android.tv.ui.cardview.ShimmerCardView
import ru.obsavel.android.tv.ui.cardview.StreamCardView
import ru.obsavel.android.tv.ui.cardview.VideoCardView

/*
 * The card presenters of the rows' presenter selectors under the names the selectors use: one
 * card per item type of a shimmer row (as in ShimmerPresenterSelector), and the placeholder card of
 * EmptyChannel items. Names called as constructors stand for the card classes; the ones passed to
 * lazy are factories that build a new card on each call.
 */

// the loading placeholder (Int items)
typealias ShimmerPresenterShimmer = ShimmerCardView
typealias ShimmerItemInit = ShimmerCardView
typealias ListCollectedUltShimmerPresenterShimmer = ShimmerCardView
val shimmerPresenterShimmer: () -> Presenter = { ShimmerCardView() }
val ShimmerInit: () -> Presenter = shimmerPresenterShimmer
val ShimmerInitializer: () -> Presenter = shimmerPresenterShimmer
val ShimmerPresenterInitializer: () -> Presenter = shimmerPresenterShimmer
val ShimmerPlaceholderFactory: () -> Presenter = shimmerPresenterShimmer

// ProjectVideo
typealias ShimmerPresenterVideo = VideoCardView
typealias VideoItemInit = VideoCardView
typealias ListCollectedUltShimmerPresenterVideo = VideoCardView
val shimmerPresenterVideo: () -> Presenter = { VideoCardView() }
val VideoInit: () -> Presenter = shimmerPresenterVideo
val VideoInitializer: () -> Presenter = shimmerPresenterVideo
val VideoPresenterInitializer: () -> Presenter = shimmerPresenterVideo
val ShimmerVideoFactory: () -> Presenter = shimmerPresenterVideo

// ScheduleItem
typealias ShimmerPresenterStream = StreamCardView
typealias StreamItemInit = StreamCardView
typealias ListCollectedUltShimmerPresenterStream = StreamCardView
val shimmerPresenterStream: () -> Presenter = { StreamCardView() }
val StreamInit: () -> Presenter = shimmerPresenterStream
val StreamInitializer: () -> Presenter = shimmerPresenterStream
val StreamPresenterInitializer: () -> Presenter = shimmerPresenterStream
val ShimmerStreamFactory: () -> Presenter = shimmerPresenterStream

// Channel.ChannelSchedule
typealias ShimmerPresenterChannelSchedule = ChannelScheduleCardView
typealias ChannelScheduleItemInit = ChannelScheduleCardView
typealias ListCollectedUltShimmerPresenterChannelSchedule = ChannelScheduleCardView
val shimmerPresenterChannelSchedule: () -> Presenter = { ChannelScheduleCardView() }
val ChannelScheduleInit: () -> Presenter = shimmerPresenterChannelSchedule
val ChannelScheduleInitializer: () -> Presenter = shimmerPresenterChannelSchedule
val ChannelSchedulePresenterInitializer: () -> Presenter = shimmerPresenterChannelSchedule
val ShimmerChannelScheduleFactory: () -> Presenter = shimmerPresenterChannelSchedule

// Episode
typealias ShimmerPresenterEpisode = EpisodeCardView
typealias EpisodeItemInit = EpisodeCardView
typealias ListCollectedUltShimmerPresenterEpisode = EpisodeCardView
val shimmerPresenterEpisode: () -> Presenter = { EpisodeCardView() }
val EpisodeInit: () -> Presenter = shimmerPresenterEpisode
val EpisodeInitializer: () -> Presenter = shimmerPresenterEpisode
val EpisodePresenterInitializer: () -> Presenter = shimmerPresenterEpisode
val ShimmerEpisodeFactory: () -> Presenter = shimmerPresenterEpisode

// Movie
typealias ShimmerPresenterMovie = MovieCardView
typealias MovieItemInit = MovieCardView
typealias ListCollectedUltShimmerPresenterMovie = MovieCardView
val shimmerPresenterMovie: () -> Presenter = { MovieCardView() }
val MovieInit: () -> Presenter = shimmerPresenterMovie
val MovieInitializer: () -> Presenter = shimmerPresenterMovie
val MoviePresenterInitializer: () -> Presenter = shimmerPresenterMovie
val ShimmerMovieFactory: () -> Presenter = shimmerPresenterMovie

// PromoMovie
typealias ShimmerPresenterPromo = PromoCardView
typealias PromoItemInit = PromoCardView
typealias ListCollectedUltShimmerPresenterPromo = PromoCardView
val shimmerPresenterPromo: () -> Presenter = { PromoCardView() }
val PromoInit: () -> Presenter = shimmerPresenterPromo
val PromoInitializer: () -> Presenter = shimmerPresenterPromo
val PromoPresenterInitializer: () -> Presenter = shimmerPresenterPromo
val ShimmerPromoFactory: () -> Presenter = shimmerPresenterPromo

// NewsVideo
typealias ShimmerPresenterNews = NewsCardView
typealias NewsItemInit = NewsCardView
typealias ListCollectedUltShimmerPresenterNews = NewsCardView
val shimmerPresenterNews: () -> Presenter = { NewsCardView() }
val NewsInit: () -> Presenter = shimmerPresenterNews
val NewsInitializer: () -> Presenter = shimmerPresenterNews
val NewsPresenterInitializer: () -> Presenter = shimmerPresenterNews
val ShimmerNewsFactory: () -> Presenter = shimmerPresenterNews

// Config.BannersItem
typealias ShimmerPresenterBanner = BannerCardView
typealias BannerItemInit = BannerCardView
typealias ListCollectedUltShimmerPresenterBanner = BannerCardView
val shimmerPresenterBanner: () -> Presenter = { BannerCardView() }
val BannerInit: () -> Presenter = shimmerPresenterBanner
val BannerInitializer: () -> Presenter = shimmerPresenterBanner
val BannerPresenterInitializer: () -> Presenter = shimmerPresenterBanner
val ShimmerBannerFactory: () -> Presenter = shimmerPresenterBanner

// EmptyChannel: a channel card that takes no focus
typealias ShimmerPresenterEmptyChannel = EmptyChannelCardView
typealias EmptyChannelItemInit = EmptyChannelCardView
typealias ListCollectedUltAddRowEmptyChannel = EmptyChannelCardView
typealias ListCollectedUltAddRowWithEmptyCheckEmptyChannel = EmptyChannelCardView
val addRowShimmerPresenterEmptyChannel: () -> Presenter = { EmptyChannelCardView() }
val addRowEmptyChannelPresenter: () -> Presenter = addRowShimmerPresenterEmptyChannel
val addRowWithEmptyCheckEmptyChannelPresenter: () -> Presenter = addRowShimmerPresenterEmptyChannel
val EmptyChannelInitializer: () -> Presenter = addRowShimmerPresenterEmptyChannel
val EmptyChannelWithCheckInitializer: () -> Presenter = addRowShimmerPresenterEmptyChannel
val EmptyChannelPagePresenterInitializer: () -> Presenter = addRowShimmerPresenterEmptyChannel
val EmptyChannelRowPresenterInitializer: () -> Presenter = addRowShimmerPresenterEmptyChannel

fun addRowEmptyChannel(): Presenter = EmptyChannelCardView()

fun addRowWithEmptyCheckEmptyChannel(): Presenter = EmptyChannelCardView()

fun channelSchedulePresenter(): Presenter = ChannelScheduleCardView()

fun bannerPresenter(): Presenter = BannerCardView()
