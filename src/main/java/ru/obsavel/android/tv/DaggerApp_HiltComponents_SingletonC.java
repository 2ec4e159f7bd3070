/*
 * Builds and wires the app's dependency graph as a tree of Hilt components: a singleton component
 * at the root, with activity-retained, activity, fragment, view, view-with-fragment, view-model
 * and service components below it. Each builder class collects the one runtime object its
 * component needs, checks that it was set, and constructs the matching implementation class, which
 * keeps references to its ancestors so any lookup can reach the singleton graph. Cached bindings
 * live in Provider fields wrapped by DoubleCheck or SingleCheck, and each SwitchingProvider builds
 * one binding chosen by an integer id, reading the other providers only when its get() runs.
 * Unscoped helpers such as kinoTvApi() and httpClient() build a new object on every call, while
 * the inject methods assign fields on the App, activities, fragments, views and services directly.
 * A component must finish its constructor before any get() or inject call, because its provider
 * fields are assigned there.
 */
package ru.obsavel.android.tv;

import ru.obsavel.android.AuthRepository_Factory;
import ru.obsavel.android.tv.recommendation.UpdateRecommendationsService;
import androidx.hilt.work.WorkerFactoryModule_ProvideFactoryFactory;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.hilt.work.HiltWorkerFactory;
import androidx.hilt.work.WorkerAssistedFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.Contexts;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.SingleCheck;

import io.ktor.client.HttpClient;

import java.util.Map;
import java.util.Set;

import ru.obsavel.android.SubtitleSettingRepository;
import ru.obsavel.android.UserRepository;
import ru.obsavel.android.admodule.AdManager;
import ru.obsavel.android.config.AppConfig;
import ru.obsavel.android.dao.ClientConfig;
import ru.obsavel.android.dao.ErrorLogRepository;
import ru.obsavel.android.dao.MovieDataCache;
import ru.obsavel.android.dao.MovieRepository;
import ru.obsavel.android.dao.ReportRepository;
import ru.obsavel.android.dao.SettingsRepository;
import ru.obsavel.android.dao.UserDataStorage;
import ru.obsavel.android.dao.api.AppMetricaRevenueApi;
import ru.obsavel.android.dao.api.AppVersion;
import ru.obsavel.android.dao.api.ChannelOneApi;
import ru.obsavel.android.dao.api.ChannelOneAuthApi;
import ru.obsavel.android.dao.api.DeviceId;
import ru.obsavel.android.dao.api.DeviceToken;
import ru.obsavel.android.dao.api.ErrorLogApi;
import ru.obsavel.android.dao.api.KinoTvApi;
import ru.obsavel.android.dao.api.KinoTvApiClient;
import ru.obsavel.android.dao.api.Orbit4reactive;
import ru.obsavel.android.dao.api.PlaybackReportingApi;
import ru.obsavel.android.dao.api.RequestSettings;
import ru.obsavel.android.dao.api.SocioDemographicsApi;
import ru.obsavel.android.dao.api.UpdateDeviceData;
import ru.obsavel.android.dao.api.UrlConfig;
import ru.obsavel.android.dao.storage.ChannelOneContentRepository;
import ru.obsavel.android.dao.storage.ChannelOneFavoriteRepository;
import ru.obsavel.android.dao.storage.ChannelOneViewRepository;
import ru.obsavel.android.dao.storage.FavoriteProjectPreferences;
import ru.obsavel.android.dao.storage.KinoContentRepository;
import ru.obsavel.android.dao.storage.RamDataCacheImpl;
import ru.obsavel.android.dao.storage.SocioDemographicsRepository;
import ru.obsavel.android.dao.storage.SocioDemographicsStorage;
import ru.obsavel.android.di.BadgeListImpl;
import ru.obsavel.android.di.DataModule;
import ru.obsavel.android.di.SettingModule;
import ru.obsavel.android.modules.base.AppModule;
import ru.obsavel.android.modules.base.Network;
import ru.obsavel.android.modules.billing.InAppBillingActivity;
import ru.obsavel.android.modules.billing.InAppVerifierJob;
import ru.obsavel.android.parental.ParentalControlRepository;
import ru.obsavel.android.parental.ParentalControlRepositoryImpl;
import ru.obsavel.android.pay.DirectClient;
import ru.obsavel.android.pay.SberPayClient;
import ru.obsavel.android.pay.TinkoffClient;
import ru.obsavel.android.pay.TinkoffSBPClient;
import ru.obsavel.android.pay.UnitellerClient;
import ru.obsavel.android.player.core.statistics.RealTimeTracker;
import ru.obsavel.android.rating.MovieRatingInteractor;
import ru.obsavel.android.rating.MovieViewTimeInteractor;
import ru.obsavel.android.tv.di.NewCardPayMethod;
import ru.obsavel.android.tv.di.PayMethods;
import ru.obsavel.android.tv.di.PayModule;
import ru.obsavel.android.tv.di.PlayerModule;
import ru.obsavel.android.tv.di.TvAppConfigModule;
import ru.obsavel.android.tv.loader.MovieBackgroundSettings;
import ru.obsavel.android.tv.loader.statistic.AnalyticalStatisticApi;
import ru.obsavel.android.tv.loader.statistic.MediascopeEventCounterApi;
import ru.obsavel.android.tv.loader.statistic.RealTimeStatisticApi;
import ru.obsavel.android.tv.payment.DirectPayMethod;
import ru.obsavel.android.tv.payment.SberPayMethod;
import ru.obsavel.android.tv.payment.TinkoffPayMethod;
import ru.obsavel.android.tv.payment.TinkoffSBPPayMethod;
import ru.obsavel.android.tv.payment.UnitellerPayMethod;
import ru.obsavel.android.tv.payment.smartpay.SberPayModule;
import ru.obsavel.android.tv.player.PlaybackResolvedUriStore;
import ru.obsavel.android.tv.player.PlayerActivity;
import ru.obsavel.android.tv.player.PlayerFeedbackManager;
import ru.obsavel.android.tv.player.PlayerViewModel;
import ru.obsavel.android.tv.player.QualityRepository;
import ru.obsavel.android.tv.player.UpNextVideoSupportFragment;
import ru.obsavel.android.tv.player.channelOne.project.VideoFactory;
import ru.obsavel.android.tv.player.channelOne.stream.StreamFactory;
import ru.obsavel.android.tv.player.movie.MovieFactory;
import ru.obsavel.android.tv.player.movie.RatingActivity;
import ru.obsavel.android.tv.player.movie.trailer.MovieTrailerFactory;
import ru.obsavel.android.tv.player.pkvs.ChannelFactory;
import ru.obsavel.android.tv.player.pkvs.trailer.PkvsTrailerPlayerFactory;
import ru.obsavel.android.tv.player.vod.VodBalancerRepository;
import ru.obsavel.android.tv.recommendation.MoviesContentUpdateWorker;
import ru.obsavel.android.tv.recommendation.MoviesContentUpdateWorker_AssistedFactory;
import ru.obsavel.android.tv.recommendation.NewsContentUpdateWorker;
import ru.obsavel.android.tv.recommendation.NewsContentUpdateWorker_AssistedFactory;
import ru.obsavel.android.tv.recommendation.ViewsUpdateWorker;
import ru.obsavel.android.tv.recommendation.ViewsUpdateWorker_AssistedFactory;
import ru.obsavel.android.tv.ui.OneProjectViewModel;
import ru.obsavel.android.tv.ui.OneProjectViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import ru.obsavel.android.tv.ui.OneProjectViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import ru.obsavel.android.tv.ui.ProjectsViewModel;
import ru.obsavel.android.tv.ui.ProjectsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import ru.obsavel.android.tv.ui.ProjectsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import ru.obsavel.android.tv.ui.activity.AboutActivity;
import ru.obsavel.android.tv.ui.activity.ArchivedProjectListActivity;
import ru.obsavel.android.tv.ui.activity.BaseActivity;
import ru.obsavel.android.tv.ui.activity.BrowseProjectsActivity;
import ru.obsavel.android.tv.ui.activity.ChannelsActivity;
import ru.obsavel.android.tv.ui.activity.DeveloperModeActivity;
import ru.obsavel.android.tv.ui.activity.InitActivity;
import ru.obsavel.android.tv.ui.activity.MainActivity;
import ru.obsavel.android.tv.ui.activity.MovieDetailsActivity;
import ru.obsavel.android.tv.ui.activity.MoviesListActivity;
import ru.obsavel.android.tv.ui.activity.PlaybackOverlayActivity;
import ru.obsavel.android.tv.ui.activity.NewsActivity;
import ru.obsavel.android.tv.ui.activity.ProfileActivity;
import ru.obsavel.android.tv.ui.activity.ProjectDetailsActivity;
import ru.obsavel.android.tv.ui.activity.ProjectListActivity;
import ru.obsavel.android.tv.ui.activity.ProjectVideoListActivity;
import ru.obsavel.android.tv.ui.activity.PurchaseStepsActivity;
import ru.obsavel.android.tv.ui.activity.SearchActivity;
import ru.obsavel.android.tv.ui.activity.SettingsActivity;
import ru.obsavel.android.tv.ui.activity.SettingsViewModel;
import ru.obsavel.android.tv.ui.activity.SettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import ru.obsavel.android.tv.ui.activity.SettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import ru.obsavel.android.tv.ui.activity.SignInChannelOneActivity;
import ru.obsavel.android.tv.ui.activity.SignInKinoActivity;
import ru.obsavel.android.tv.ui.activity.SignInStepsActivity;
import ru.obsavel.android.tv.ui.activity.SignOutStepsActivity;
import ru.obsavel.android.tv.ui.activity.SubscribeStepsActivity;
import ru.obsavel.android.tv.ui.activity.SubtitlesSelectActivity;
import ru.obsavel.android.tv.ui.activity.SupportActivity;
import ru.obsavel.android.tv.ui.activity.parental.ParentalControlActivity;
import ru.obsavel.android.tv.ui.activity.parental.ParentalControlStepFragment;
import ru.obsavel.android.tv.ui.activity.profile.ProfileFragment;
import ru.obsavel.android.tv.ui.activity.profile.ProfileViewModel;
import ru.obsavel.android.tv.ui.activity.profile.ProfileViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import ru.obsavel.android.tv.ui.activity.profile.ProfileViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import ru.obsavel.android.tv.ui.activity.promocode.PromocodeActivity;
import ru.obsavel.android.tv.ui.activity.promocode.PromocodeGuidlineFragment;
import ru.obsavel.android.tv.ui.activity.promocode.PromocodeViewModel;
import ru.obsavel.android.tv.ui.activity.promocode.PromocodeViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import ru.obsavel.android.tv.ui.activity.promocode.PromocodeViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import ru.obsavel.android.tv.ui.activity.valvoroPlayer.ValvoroPlaybackActivity;
import ru.obsavel.android.tv.ui.cardview.EntryPointImageCardView;
import ru.obsavel.android.tv.ui.cardview.FavoriteHintRepository;
import ru.obsavel.android.tv.ui.custom.RatingView;
import ru.obsavel.android.tv.ui.daydream.DayDreamManager;
import ru.obsavel.android.tv.ui.daydream.DreamActivity;
import ru.obsavel.android.tv.ui.daydream.EventReceiver;
import ru.obsavel.android.tv.ui.daydream.SplashesViewModel;
import ru.obsavel.android.tv.ui.daydream.SplashesViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import ru.obsavel.android.tv.ui.daydream.SplashesViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import ru.obsavel.android.tv.ui.filter.CatalogFiltersViewModel;
import ru.obsavel.android.tv.ui.filter.CatalogFiltersViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import ru.obsavel.android.tv.ui.filter.CatalogFiltersViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import ru.obsavel.android.tv.ui.fragment.BannersViewModel;
import ru.obsavel.android.tv.ui.fragment.BannersViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import ru.obsavel.android.tv.ui.fragment.BannersViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import ru.obsavel.android.tv.ui.fragment.BrowseFragmentMainAdapterProvider;
import ru.obsavel.android.tv.ui.fragment.BrowseProjectsFragment;
import ru.obsavel.android.tv.ui.fragment.ChoosePaymentStepActivity;
import ru.obsavel.android.tv.ui.fragment.EnterCreditCardActivity;
import ru.obsavel.android.tv.ui.fragment.MainFragment;
import ru.obsavel.android.tv.ui.fragment.MenuFragment;
import ru.obsavel.android.tv.ui.fragment.MovieInteractor;
import ru.obsavel.android.tv.ui.fragment.PromoScreenFragment;
import ru.obsavel.android.tv.ui.fragment.RubricVideosGridViewFragment;
import ru.obsavel.android.tv.ui.fragment.SettingsBrowseFragment;
import ru.obsavel.android.tv.ui.fragment.ViewsViewModel;
import ru.obsavel.android.tv.ui.fragment.ViewsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import ru.obsavel.android.tv.ui.fragment.ViewsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import ru.obsavel.android.tv.ui.fragment.channels.ChannelViewModel;
import ru.obsavel.android.tv.ui.fragment.channels.ChannelViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import ru.obsavel.android.tv.ui.fragment.channels.ChannelViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import ru.obsavel.android.tv.ui.fragment.channels.ChannelsBrowseFragment;
import ru.obsavel.android.tv.ui.fragment.collections.MoviesCollectionsGridViewFragment;
import ru.obsavel.android.tv.ui.fragment.enterPhone.ChannelOnePhoneFragment;
import ru.obsavel.android.tv.ui.fragment.enterPhone.ChoosePaymentStepFragment;
import ru.obsavel.android.tv.ui.fragment.enterPhone.EnterPhoneFragment;
import ru.obsavel.android.tv.ui.fragment.enterPhone.ObsavelAuthFragment;
import ru.obsavel.android.tv.ui.fragment.enterPhone.VerifyPhoneStepFragment;
import ru.obsavel.android.tv.ui.fragment.guideStep.AboutStepFragment;
import ru.obsavel.android.tv.ui.fragment.guideStep.AspectRatioStepFragment;
import ru.obsavel.android.tv.ui.fragment.guideStep.AuthViewModel;
import ru.obsavel.android.tv.ui.fragment.guideStep.AuthViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import ru.obsavel.android.tv.ui.fragment.guideStep.AuthViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import ru.obsavel.android.tv.ui.fragment.guideStep.BackgroundTrailerStepFragment;
import ru.obsavel.android.tv.ui.fragment.guideStep.BaseStepFragment;
import ru.obsavel.android.tv.ui.fragment.guideStep.CreditCardViewModel;
import ru.obsavel.android.tv.ui.fragment.guideStep.CreditCardViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import ru.obsavel.android.tv.ui.fragment.guideStep.CreditCardViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import ru.obsavel.android.tv.ui.fragment.guideStep.DayDreamStepFragment;
import ru.obsavel.android.tv.ui.fragment.guideStep.DeveloperModeStepFragment;
import ru.obsavel.android.tv.ui.fragment.guideStep.EnterCreditCardFragment;
import ru.obsavel.android.tv.ui.fragment.guideStep.InteractiveToggleStepFragment;
import ru.obsavel.android.tv.ui.fragment.guideStep.OrderSeasonsStepFragment;
import ru.obsavel.android.tv.ui.fragment.guideStep.OrderSeriesStepFragment;
import ru.obsavel.android.tv.ui.fragment.guideStep.PaymentViewModel;
import ru.obsavel.android.tv.ui.fragment.guideStep.PaymentViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import ru.obsavel.android.tv.ui.fragment.guideStep.PaymentViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import ru.obsavel.android.tv.ui.fragment.guideStep.PlayerSettingsStepFragment;
import ru.obsavel.android.tv.ui.fragment.guideStep.ProfileStepFragment;
import ru.obsavel.android.tv.ui.fragment.guideStep.PromoScreenOnStartStepFragment;
import ru.obsavel.android.tv.ui.fragment.guideStep.PromocodeEnterPhoneFragment;
import ru.obsavel.android.tv.ui.fragment.guideStep.PurchaseEnterPhoneFragment;
import ru.obsavel.android.tv.ui.fragment.guideStep.QualityStepFragment;
import ru.obsavel.android.tv.ui.fragment.guideStep.SelectApiFragment;
import ru.obsavel.android.tv.ui.fragment.guideStep.SettingsStepFragment;
import ru.obsavel.android.tv.ui.fragment.guideStep.SignOutStepFragment;
import ru.obsavel.android.tv.ui.fragment.guideStep.SubscribeStepFragment;
import ru.obsavel.android.tv.ui.fragment.guideStep.SubtitlesSelectStepFragment;
import ru.obsavel.android.tv.ui.fragment.guideStep.SubtitlesSizeStepFragment;
import ru.obsavel.android.tv.ui.fragment.guideStep.TestInteractiveToggleStepFragment;
import ru.obsavel.android.tv.ui.fragment.guideStep.UseStageApiFragment;
import ru.obsavel.android.tv.ui.fragment.movieDetails.MovieDetailsFragment;
import ru.obsavel.android.tv.ui.fragment.movieDetails.MoviesViewModel;
import ru.obsavel.android.tv.ui.fragment.movieDetails.MoviesViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import ru.obsavel.android.tv.ui.fragment.movieDetails.MoviesViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import ru.obsavel.android.tv.ui.fragment.movieFragment.MovieFragment;
import ru.obsavel.android.tv.ui.fragment.movieFragment.MovieViewModel;
import ru.obsavel.android.tv.ui.fragment.movieFragment.MovieViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import ru.obsavel.android.tv.ui.fragment.movieFragment.MovieViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import ru.obsavel.android.tv.ui.fragment.moviecollection.MovieCollectionFragment;
import ru.obsavel.android.tv.ui.fragment.news.NewsFragment;
import ru.obsavel.android.tv.ui.fragment.news.NewsListGridViewFragment;
import ru.obsavel.android.tv.ui.fragment.news.NewsViewModel;
import ru.obsavel.android.tv.ui.fragment.news.NewsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import ru.obsavel.android.tv.ui.fragment.news.NewsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import ru.obsavel.android.tv.ui.fragment.project.ProjectDetailsFragment;
import ru.obsavel.android.tv.ui.fragment.project.ProjectsFragment;
import ru.obsavel.android.tv.ui.fragment.project.ProjectsGridViewFragment;
import ru.obsavel.android.tv.ui.fragment.project.ProjectsVideoViewModel;
import ru.obsavel.android.tv.ui.fragment.project.ProjectsVideoViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import ru.obsavel.android.tv.ui.fragment.project.ProjectsVideoViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import ru.obsavel.android.tv.ui.fragment.project.VideoGridViewFragment;
import ru.obsavel.android.tv.ui.fragment.projectsArchived.ArchivedProjectsGridViewFragment;
import ru.obsavel.android.tv.ui.fragment.projectsArchived.ArchivedProjectsViewModel;
import ru.obsavel.android.tv.ui.fragment.projectsArchived.ArchivedProjectsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import ru.obsavel.android.tv.ui.fragment.projectsArchived.ArchivedProjectsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import ru.obsavel.android.tv.ui.fragment.schedule.ScheduleInteractor;
import ru.obsavel.android.tv.ui.fragment.schedule.ScheduleViewModel;
import ru.obsavel.android.tv.ui.fragment.schedule.ScheduleViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import ru.obsavel.android.tv.ui.fragment.schedule.ScheduleViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import ru.obsavel.android.tv.ui.fragment.search.SearchFragment;
import ru.obsavel.android.tv.ui.fragment.search.SearchViewModel;
import ru.obsavel.android.tv.ui.fragment.search.SearchViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import ru.obsavel.android.tv.ui.fragment.search.SearchViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import ru.obsavel.android.tv.ui.fragment.sport.SportFragment;
import ru.obsavel.android.tv.ui.fragment.sport.SportViewModel;
import ru.obsavel.android.tv.ui.fragment.sport.SportViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import ru.obsavel.android.tv.ui.fragment.sport.SportViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import ru.obsavel.android.tv.ui.fragment.sportprojectsgrid.SportProjectsGridFragment;
import ru.obsavel.android.tv.ui.fragment.sportprojectsgrid.SportProjectsViewModel;
import ru.obsavel.android.tv.ui.fragment.sportprojectsgrid.SportProjectsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import ru.obsavel.android.tv.ui.fragment.sportprojectsgrid.SportProjectsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import ru.obsavel.android.tv.ui.fragment.support.SupportFragment;
import ru.obsavel.android.tv.ui.fragment.support.SupportViewModel;
import ru.obsavel.android.tv.ui.fragment.support.SupportViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import ru.obsavel.android.tv.ui.fragment.support.SupportViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import ru.obsavel.android.tv.ui.fragment.tvprogram.TvProgramFragment;
import ru.obsavel.android.tv.ui.fragment.tvprogram.TvProgramViewModel;
import ru.obsavel.android.tv.ui.fragment.tvprogram.TvProgramViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import ru.obsavel.android.tv.ui.fragment.tvprogram.TvProgramViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import ru.obsavel.android.tv.util.UpdateBroadcastsWorker;
import ru.obsavel.android.tv.util.UpdateBroadcastsWorker_AssistedFactory;
import ru.obsavel.android.tv.util.analytics.AppMetricaProfileObserver;
import ru.obsavel.android.tv.util.analytics.AppMetricaRevenueService;
import ru.obsavel.android.tv.util.playback.NetworkSpeedProber;
import ru.obsavel.android.tv.util.playback.PlaybackStartupHintStore;
import ru.obsavel.android.tv.util.playback.PlayerDataSourceFactoryProvider;
import ru.obsavel.android.viewmodels.SubtitlesInteractor;

/**
 * Outer holder for the builders and component implementations; it has no state of its own, and the
 * only static entry point is builder().
 */
@DaggerGenerated
public final class DaggerApp_HiltComponents_SingletonC {
  /**
   * Returns a new, empty Builder each time, so two calls never share module instances or partially
   * set state.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects module instances for the root component; every field stays null until its setter
   * runs, and build() fills the gaps it is allowed to fill.
   */
  public static final class Builder {
    /**
     * Null until appModule(...) is called; build() replaces a null with a default-constructed
     * AppModule, so callers only set it to supply a custom instance.
     */
    public AppModule appModule;

    /**
     * The one module build() will not default, because it carries the application context that
     * many bindings below read through ApplicationContextModule_ProvideContextFactory.
     */
    public ApplicationContextModule applicationContextModule;

    public DataModule dataModule;

    public Network network;

    public PlayerModule playerModule;

    public SettingModule settingModule;

    public TvAppConfigModule tvAppConfigModule;

    public Builder() {
    }

    /**
     * Every setter rejects null right away through checkNotNull, which throws
     * NullPointerException, so a null module is never stored; calling a setter twice keeps the
     * last value.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    public Builder dataModule(DataModule dataModule) {
      this.dataModule = Preconditions.checkNotNull(dataModule);
      return this;
    }

    public Builder network(Network network) {
      this.network = Preconditions.checkNotNull(network);
      return this;
    }

    public Builder playerModule(PlayerModule playerModule) {
      this.playerModule = Preconditions.checkNotNull(playerModule);
      return this;
    }

    public Builder sberPayModule(SberPayModule sberPayModule) {
      Preconditions.checkNotNull(sberPayModule);
      return this;
    }

    public Builder settingModule(SettingModule settingModule) {
      this.settingModule = Preconditions.checkNotNull(settingModule);
      return this;
    }

    public Builder tvAppConfigModule(TvAppConfigModule tvAppConfigModule) {
      this.tvAppConfigModule = Preconditions.checkNotNull(tvAppConfigModule);
      return this;
    }

    /**
     * Produces the root component. Modules that have a no-argument constructor get a fresh default
     * when unset, while a missing ApplicationContextModule makes checkBuilderRequirement throw
     * IllegalStateException before any component object exists.
     */
    public App_HiltComponents.SingletonC build() {
      if (appModule == null) {
        this.appModule = new AppModule();
      }
      // The requirement check runs before the remaining defaults and before SingletonCImpl is
      // constructed, so a failed build leaves nothing half-wired behind.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      if (dataModule == null) {
        this.dataModule = new DataModule();
      }
      if (network == null) {
        this.network = new Network();
      }
      if (playerModule == null) {
        this.playerModule = new PlayerModule();
      }
      if (settingModule == null) {
        this.settingModule = new SettingModule();
      }
      if (tvAppConfigModule == null) {
        this.tvAppConfigModule = new TvAppConfigModule();
      }
      // Argument order must match the SingletonCImpl constructor: appModule,
      // applicationContextModule, dataModule, network, playerModule, settingModule,
      // tvAppConfigModule. Swapping two modules of different types would not compile, but the
      // order is still worth keeping aligned when parameters are added.
      return new SingletonCImpl(appModule, applicationContextModule, dataModule, network, playerModule, settingModule, tvAppConfigModule);
    }
  }

  /**
   * Builder returned by SingletonCImpl.retainedComponentBuilder(); it shares the root component
   * and needs a SavedStateHandleHolder before build().
   */
  public static final class ActivityRetainedCBuilder implements App_HiltComponents.ActivityRetainedC.Builder {
    public final SingletonCImpl singletonCImpl;

    /**
     * Left null until the setter runs; build() refuses to continue while it is null.
     */
    public SavedStateHandleHolder savedStateHandleHolder;

    public ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public App_HiltComponents.ActivityRetainedC build() {
      // Throws IllegalStateException if savedStateHandleHolder was never set, so a retained
      // component always starts with a holder.
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  /**
   * Builder for one activity's component, created by
   * ActivityRetainedCImpl.activityComponentBuilder() with both ancestor components already fixed.
   */
  public static final class ActivityCBuilder implements App_HiltComponents.ActivityC.Builder {
    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public Activity activity;

    public ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public App_HiltComponents.ActivityC build() {
      // The activity is the only value that must be supplied; the retained and singleton parents
      // come from the constructor and cannot be changed afterwards.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  /**
   * Builder for a fragment component; it carries the full ancestor chain (singleton, retained,
   * activity) so the built FragmentCImpl can reach activity-scoped helpers such as ratingView().
   */
  public static final class FragmentCBuilder implements App_HiltComponents.FragmentC.Builder {
    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public final ActivityCImpl activityCImpl;

    public Fragment fragment;

    public FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public App_HiltComponents.FragmentC build() {
      // Fails with IllegalStateException when no fragment was passed to fragment(...).
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * Builder for a view that lives inside a fragment; it holds four ancestors because the resulting
   * component sits below FragmentCImpl.
   */
  public static final class ViewWithFragmentCBuilder implements App_HiltComponents.ViewWithFragmentC.Builder {
    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public final ActivityCImpl activityCImpl;

    public final FragmentCImpl fragmentCImpl;

    public View view;

    public ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public App_HiltComponents.ViewWithFragmentC build() {
      // A view is required here even though ViewWithFragmentCImpl does not keep it.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  /**
   * Builder for a view hosted directly by an activity; unlike ViewWithFragmentCBuilder it has no
   * fragment parent.
   */
  public static final class ViewCBuilder implements App_HiltComponents.ViewC.Builder {
    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public final ActivityCImpl activityCImpl;

    public View view;

    public ViewCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public App_HiltComponents.ViewC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  /**
   * Builder for a view-model component. It hangs off the retained component, not the activity, so
   * view models built through it can outlive a single activity instance.
   */
  public static final class ViewModelCBuilder implements App_HiltComponents.ViewModelC.Builder {
    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Null until savedStateHandle(...) runs; build() checks both this and viewModelLifecycle.
     */
    public SavedStateHandle savedStateHandle;

    public ViewModelLifecycle viewModelLifecycle;

    public ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public App_HiltComponents.ViewModelC build() {
      // Both checks run before the component is built; a missing handle or lifecycle throws
      // IllegalStateException from whichever check comes first, here the handle.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      // A new PayModule is created for every view-model component, so payment bindings are
      // produced by a module instance private to that component rather than one shared app-wide.
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, new PayModule(), savedStateHandle, viewModelLifecycle);
    }
  }

  /**
   * Builder for a service component; services attach straight to the singleton component with no
   * activity parents.
   */
  public static final class ServiceCBuilder implements App_HiltComponents.ServiceC.Builder {
    public final SingletonCImpl singletonCImpl;

    public Service service;

    public ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public App_HiltComponents.ServiceC build() {
      // Requires the Service before building; ServiceCImpl itself does not keep the instance.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  /**
   * Component for views inside fragments. It only stores the ancestor chain and offers no bindings
   * of its own, so any lookup from such a view goes to the parents.
   */
  public static final class ViewWithFragmentCImpl extends App_HiltComponents.ViewWithFragmentC {
    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public final ActivityCImpl activityCImpl;

    public final FragmentCImpl fragmentCImpl;

    /**
     * Self-reference kept in the same form as the other components, so code that passes "the
     * current component" can use a field.
     */
    public final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    public ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  /**
   * Fragment-level component: it routes each fragment type to an inject method that assigns fields
   * from the singleton graph, and some fragment types receive nothing at all.
   */
  public static final class FragmentCImpl extends App_HiltComponents.FragmentC {
    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public final ActivityCImpl activityCImpl;

    /**
     * Passed into ViewWithFragmentCBuilder so views created under this fragment point back to this
     * exact component.
     */
    public final FragmentCImpl fragmentCImpl = this;

    public FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    /**
     * Delegates to the activity, so fragments and their host activity use the same view-model key
     * set and build view-model components under the same retained parent.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    /**
     * Each call returns a new builder; the view it later receives decides which
     * ViewWithFragmentCImpl is built.
     */
    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }

    /**
     * Public inject entry points either forward to a matching ...2 helper that assigns fields, or,
     * where the body is empty, inject nothing for that fragment type.
     */
    @Override
    public void injectAboutStepFragment(AboutStepFragment aboutStepFragment) {
      injectAboutStepFragment2(aboutStepFragment);
    }

    /**
     * Empty body: an AspectRatioStepFragment gets no fields from this component, so any field it
     * reads must be set elsewhere.
     */
    @Override
    public void injectAspectRatioStepFragment(AspectRatioStepFragment aspectRatioStepFragment) {
    }

    @Override
    public void injectBackgroundTrailerStepFragment(
        BackgroundTrailerStepFragment backgroundTrailerStepFragment) {
      injectBackgroundTrailerStepFragment2(backgroundTrailerStepFragment);
    }

    @Override
    public void injectBaseStepFragment(BaseStepFragment baseStepFragment) {
    }

    @Override
    public void injectDayDreamStepFragment(DayDreamStepFragment dayDreamStepFragment) {
    }

    @Override
    public void injectInteractiveToggleStepFragment(
        InteractiveToggleStepFragment interactiveToggleStepFragment) {
    }

    @Override
    public void injectOrderSeasonsStepFragment(OrderSeasonsStepFragment orderSeasonsStepFragment) {
    }

    @Override
    public void injectOrderSeriesStepFragment(OrderSeriesStepFragment orderSeriesStepFragment) {
    }

    @Override
    public void injectPlayerSettingsStepFragment(PlayerSettingsStepFragment playerSettingsStepFragment) {
    }

    @Override
    public void injectPromoScreenOnStartStepFragment(
        PromoScreenOnStartStepFragment promoScreenOnStartStepFragment) {
    }

    @Override
    public void injectQualityStepFragment(QualityStepFragment qualityStepFragment) {
    }

    @Override
    public void injectTestInteractiveToggleStepFragment(
        TestInteractiveToggleStepFragment testInteractiveToggleStepFragment) {
    }

    @Override
    public void injectUseStageApiFragment(UseStageApiFragment useStageApiFragment) {
      injectUseStageApiFragment2(useStageApiFragment);
    }

    @Override
    public void injectChannelOnePhoneFragment(ChannelOnePhoneFragment channelOnePhoneFragment) {
      injectChannelOnePhoneFragment2(channelOnePhoneFragment);
    }

    @Override
    public void injectChannelsBrowseFragment(ChannelsBrowseFragment channelsBrowseFragment) {
      injectChannelsBrowseFragment2(channelsBrowseFragment);
    }

    @Override
    public void injectChoosePaymentStepFragment(ChoosePaymentStepFragment choosePaymentStepFragment) {
      injectChoosePaymentStepFragment2(choosePaymentStepFragment);
    }

    @Override
    public void injectDeveloperModeStepFragment(DeveloperModeStepFragment developerModeStepFragment) {
      injectDeveloperModeStepFragment2(developerModeStepFragment);
    }

    @Override
    public void injectEnterCreditCardFragment(EnterCreditCardFragment enterCreditCardFragment) {
      injectEnterCreditCardFragment2(enterCreditCardFragment);
    }

    @Override
    public void injectEnterPhoneFragment(EnterPhoneFragment enterPhoneFragment) {
      injectEnterPhoneFragment2(enterPhoneFragment);
    }

    @Override
    public void injectObsavelAuthFragment(ObsavelAuthFragment obsavelAuthFragment) {
      injectObsavelAuthFragment2(obsavelAuthFragment);
    }

    @Override
    public void injectPromocodeEnterPhoneFragment(
        PromocodeEnterPhoneFragment promocodeEnterPhoneFragment) {
      injectPromocodeEnterPhoneFragment2(promocodeEnterPhoneFragment);
    }

    @Override
    public void injectPromocodeGuidlineFragment(PromocodeGuidlineFragment promocodeGuidlineFragment) {
      injectPromocodeGuidlineFragment2(promocodeGuidlineFragment);
    }

    @Override
    public void injectPurchaseEnterPhoneFragment(
        PurchaseEnterPhoneFragment purchaseEnterPhoneFragment) {
      injectPurchaseEnterPhoneFragment2(purchaseEnterPhoneFragment);
    }

    @Override
    public void injectSelectApiFragment(SelectApiFragment selectApiFragment) {
      injectSelectApiFragment2(selectApiFragment);
    }

    @Override
    public void injectSettingsStepFragment(SettingsStepFragment settingsStepFragment) {
      injectSettingsStepFragment2(settingsStepFragment);
    }

    @Override
    public void injectSignOutStepFragment(SignOutStepFragment signOutStepFragment) {
      injectSignOutStepFragment2(signOutStepFragment);
    }

    /**
     * Uses static MembersInjector helpers instead of direct field writes. The base-class field is
     * set first, then the two fields declared on the subclass, which matches how members injection
     * handles a class hierarchy.
     */
    @Override
    public void injectSignInEnterPhoneFragment(
        ru.obsavel.android.tv.ui.fragment.guideStep.SignInEnterPhoneFragment signInEnterPhoneFragment) {
      // The shared UserRepository singleton is what fills the authRepository slot declared on the
      // base enter-phone fragment.
      ru.obsavel.android.tv.ui.fragment.guideStep.enterphone.BaseEnterPhoneFragment_MembersInjector.injectAuthRepository(signInEnterPhoneFragment, singletonCImpl.userRepositoryProvider.get());
      // kinoTvApi() is unscoped, so this fragment receives its own KinoTvApi built at injection
      // time rather than a cached one.
      ru.obsavel.android.tv.ui.fragment.guideStep.SignInEnterPhoneFragment_MembersInjector.injectKinoApi(signInEnterPhoneFragment, singletonCImpl.kinoTvApi());
      ru.obsavel.android.tv.ui.fragment.guideStep.SignInEnterPhoneFragment_MembersInjector.injectMovieRepository(signInEnterPhoneFragment, singletonCImpl.movieRepositoryProvider.get());
    }

    @Override
    public void injectSubscribeStepFragment(SubscribeStepFragment subscribeStepFragment) {
      injectSubscribeStepFragment2(subscribeStepFragment);
    }

    @Override
    public void injectSubtitlesSelectStepFragment(
        SubtitlesSelectStepFragment subtitlesSelectStepFragment) {
      injectSubtitlesSelectStepFragment2(subtitlesSelectStepFragment);
    }

    @Override
    public void injectSubtitlesSizeStepFragment(SubtitlesSizeStepFragment subtitlesSizeStepFragment) {
      injectSubtitlesSizeStepFragment2(subtitlesSizeStepFragment);
    }

    /**
     * Empty body: VerifyPhoneStepFragment receives no injected fields here.
     */
    @Override
    public void injectVerifyPhoneStepFragment(VerifyPhoneStepFragment verifyPhoneStepFragment) {
    }

    @Override
    public void injectArchivedProjectsGridViewFragment(
        ArchivedProjectsGridViewFragment archivedProjectsGridViewFragment) {
    }

    @Override
    public void injectBrowseFragmentMainAdapterProvider(
        BrowseFragmentMainAdapterProvider browseFragmentMainAdapterProvider) {
      injectBrowseFragmentMainAdapterProvider2(browseFragmentMainAdapterProvider);
    }

    @Override
    public void injectBrowseProjectsFragment(BrowseProjectsFragment browseProjectsFragment) {
    }

    @Override
    public void injectMainFragment(MainFragment mainFragment) {
      injectMainFragment2(mainFragment);
    }

    @Override
    public void injectMenuFragment(MenuFragment menuFragment) {
      injectMenuFragment2(menuFragment);
    }

    @Override
    public void injectMovieCollectionFragment(MovieCollectionFragment movieCollectionFragment) {
    }

    @Override
    public void injectMovieDetailsFragment(MovieDetailsFragment movieDetailsFragment) {
      injectMovieDetailsFragment2(movieDetailsFragment);
    }

    @Override
    public void injectMovieFragment(MovieFragment movieFragment) {
      injectMovieFragment2(movieFragment);
    }

    @Override
    public void injectMoviesCollectionsGridViewFragment(
        MoviesCollectionsGridViewFragment moviesCollectionsGridViewFragment) {
    }

    @Override
    public void injectNewsFragment(NewsFragment newsFragment) {
      injectNewsFragment2(newsFragment);
    }

    @Override
    public void injectNewsListGridViewFragment(NewsListGridViewFragment newsListGridViewFragment) {
    }

    @Override
    public void injectParentalControlStepFragment(
        ParentalControlStepFragment parentalControlStepFragment) {
      injectParentalControlStepFragment2(parentalControlStepFragment);
    }

    @Override
    public void injectProfileFragment(ProfileFragment profileFragment) {
    }

    @Override
    public void injectProfileStepFragment(ProfileStepFragment profileStepFragment) {
      injectProfileStepFragment2(profileStepFragment);
    }

    @Override
    public void injectProjectDetailsFragment(ProjectDetailsFragment projectDetailsFragment) {
    }

    @Override
    public void injectProjectsFragment(ProjectsFragment projectsFragment) {
      injectProjectsFragment2(projectsFragment);
    }

    @Override
    public void injectProjectsGridViewFragment(ProjectsGridViewFragment projectsGridViewFragment) {
    }

    @Override
    public void injectPromoScreenFragment(PromoScreenFragment promoScreenFragment) {
      injectPromoScreenFragment2(promoScreenFragment);
    }

    @Override
    public void injectRubricVideosGridViewFragment(
        RubricVideosGridViewFragment rubricVideosGridViewFragment) {
    }

    @Override
    public void injectSearchFragment(SearchFragment searchFragment) {
      injectSearchFragment2(searchFragment);
    }

    @Override
    public void injectSettingsBrowseFragment(SettingsBrowseFragment settingsBrowseFragment) {
      injectSettingsBrowseFragment2(settingsBrowseFragment);
    }

    @Override
    public void injectSportFragment(SportFragment sportFragment) {
      injectSportFragment2(sportFragment);
    }

    @Override
    public void injectSportProjectsGridFragment(SportProjectsGridFragment sportProjectsGridFragment) {
    }

    @Override
    public void injectSupportFragment(SupportFragment supportFragment) {
    }

    @Override
    public void injectTvProgramFragment(TvProgramFragment tvProgramFragment) {
      injectTvProgramFragment2(tvProgramFragment);
    }

    @Override
    public void injectVideoGridViewFragment(VideoGridViewFragment videoGridViewFragment) {
    }

    @Override
    public void injectUpNextVideoSupportFragment(
        UpNextVideoSupportFragment upNextVideoSupportFragment) {
    }

    @CanIgnoreReturnValue
    public final AboutStepFragment injectAboutStepFragment2(AboutStepFragment instance) {
      // provideSettingsProvider is DoubleCheck-wrapped, so every fragment injected here shares one
      // SettingsRepository instance.
      instance.settingsRepository = singletonCImpl.provideSettingsProvider.get();
      // Unlike the settings and config lines, this builds a fresh KinoTvApi through dataModule on
      // each injection.
      instance.kinoTvApi = singletonCImpl.kinoTvApi();
      instance.appConfig = singletonCImpl.provideAppConfigProvider.get();
      return instance;
    }

    @CanIgnoreReturnValue
    public final BackgroundTrailerStepFragment injectBackgroundTrailerStepFragment2(
        BackgroundTrailerStepFragment instance) {
      // The same cached MovieBackgroundSettings is handed to this fragment, SettingsStepFragment
      // and MovieDetailsFragment.
      instance.movieBackgroundSettings = singletonCImpl.movieBackgroundSettingsProvider.get();
      return instance;
    }

    @CanIgnoreReturnValue
    public final UseStageApiFragment injectUseStageApiFragment2(UseStageApiFragment instance) {
      instance.appConfig = singletonCImpl.provideAppConfigProvider.get();
      return instance;
    }

    @CanIgnoreReturnValue
    public final ChannelOnePhoneFragment injectChannelOnePhoneFragment2(
        ChannelOnePhoneFragment instance) {
      // The fragment's field is named for a client, but it receives whatever kinoTvApi() builds;
      // the same unscoped source is used by the other enter-phone fragments below.
      instance.ktorKinoTvClient = singletonCImpl.kinoTvApi();
      instance.settingsRepository = singletonCImpl.provideSettingsProvider.get();
      instance.userRepository = singletonCImpl.userRepositoryProvider.get();
      return instance;
    }

    @CanIgnoreReturnValue
    public final ChannelsBrowseFragment injectChannelsBrowseFragment2(ChannelsBrowseFragment instance) {
      instance.settingsRepository = singletonCImpl.provideSettingsProvider.get();
      instance.appConfig = singletonCImpl.provideAppConfigProvider.get();
      return instance;
    }

    @CanIgnoreReturnValue
    public final ChoosePaymentStepFragment injectChoosePaymentStepFragment2(
        ChoosePaymentStepFragment instance) {
      instance.movieRepository = singletonCImpl.movieRepositoryProvider.get();
      instance.appConfig = singletonCImpl.provideAppConfigProvider.get();
      instance.settingsRepository = singletonCImpl.provideSettingsProvider.get();
      instance.userRepository = singletonCImpl.userRepositoryProvider.get();
      // AppMetricaRevenueService is cached, and building it first builds its AppMetricaRevenueApi
      // dependency (singleton ids 35 and 36).
      instance.appMetricaRevenueService = singletonCImpl.appMetricaRevenueServiceProvider.get();
      return instance;
    }

    @CanIgnoreReturnValue
    public final DeveloperModeStepFragment injectDeveloperModeStepFragment2(
        DeveloperModeStepFragment instance) {
      instance.appConfig = singletonCImpl.provideAppConfigProvider.get();
      return instance;
    }

    @CanIgnoreReturnValue
    public final EnterCreditCardFragment injectEnterCreditCardFragment2(
        EnterCreditCardFragment instance) {
      instance.movieRepository = singletonCImpl.movieRepositoryProvider.get();
      instance.userRepository = singletonCImpl.userRepositoryProvider.get();
      instance.settingsRepository = singletonCImpl.provideSettingsProvider.get();
      instance.appMetricaRevenueService = singletonCImpl.appMetricaRevenueServiceProvider.get();
      return instance;
    }

    @CanIgnoreReturnValue
    public final EnterPhoneFragment injectEnterPhoneFragment2(EnterPhoneFragment instance) {
      instance.ktorKinoTvClient = singletonCImpl.kinoTvApi();
      instance.settingsRepository = singletonCImpl.provideSettingsProvider.get();
      instance.userRepository = singletonCImpl.userRepositoryProvider.get();
      return instance;
    }

    @CanIgnoreReturnValue
    public final ObsavelAuthFragment injectObsavelAuthFragment2(ObsavelAuthFragment instance) {
      instance.ktorKinoTvClient = singletonCImpl.kinoTvApi();
      instance.settingsRepository = singletonCImpl.provideSettingsProvider.get();
      instance.userRepository = singletonCImpl.userRepositoryProvider.get();
      return instance;
    }

    @CanIgnoreReturnValue
    public final PromocodeEnterPhoneFragment injectPromocodeEnterPhoneFragment2(
        PromocodeEnterPhoneFragment instance) {
      instance.ktorKinoTvClient = singletonCImpl.kinoTvApi();
      instance.settingsRepository = singletonCImpl.provideSettingsProvider.get();
      instance.userRepository = singletonCImpl.userRepositoryProvider.get();
      return instance;
    }

    @CanIgnoreReturnValue
    public final PromocodeGuidlineFragment injectPromocodeGuidlineFragment2(
        PromocodeGuidlineFragment instance) {
      instance.settingsRepository = singletonCImpl.provideSettingsProvider.get();
      instance.userRepository = singletonCImpl.userRepositoryProvider.get();
      instance.kinoTvApi = singletonCImpl.kinoTvApi();
      return instance;
    }

    @CanIgnoreReturnValue
    public final PurchaseEnterPhoneFragment injectPurchaseEnterPhoneFragment2(
        PurchaseEnterPhoneFragment instance) {
      instance.ktorKinoTvClient = singletonCImpl.kinoTvApi();
      instance.settingsRepository = singletonCImpl.provideSettingsProvider.get();
      instance.userRepository = singletonCImpl.userRepositoryProvider.get();
      return instance;
    }

    @CanIgnoreReturnValue
    public final SelectApiFragment injectSelectApiFragment2(SelectApiFragment instance) {
      instance.appConfig = singletonCImpl.provideAppConfigProvider.get();
      return instance;
    }

    @CanIgnoreReturnValue
    public final SettingsStepFragment injectSettingsStepFragment2(SettingsStepFragment instance) {
      instance.subtitlesInteractor = singletonCImpl.subtitlesInteractorProvider.get();
      instance.movieBackgroundSettings = singletonCImpl.movieBackgroundSettingsProvider.get();
      return instance;
    }

    @CanIgnoreReturnValue
    public final SignOutStepFragment injectSignOutStepFragment2(SignOutStepFragment instance) {
      // movieInteractor() returns a new MovieInteractor per call, built from the shared content
      // repository and settings.
      instance.movieInteractor = singletonCImpl.movieInteractor();
      instance.userRepository = singletonCImpl.userRepositoryProvider.get();
      return instance;
    }

    @CanIgnoreReturnValue
    public final SubscribeStepFragment injectSubscribeStepFragment2(SubscribeStepFragment instance) {
      instance.settingsRepository = singletonCImpl.provideSettingsProvider.get();
      instance.movieRepository = singletonCImpl.movieRepositoryProvider.get();
      instance.userRepository = singletonCImpl.userRepositoryProvider.get();
      instance.kinoTvApi = singletonCImpl.kinoTvApi();
      instance.appConfig = singletonCImpl.provideAppConfigProvider.get();
      return instance;
    }

    @CanIgnoreReturnValue
    public final SubtitlesSelectStepFragment injectSubtitlesSelectStepFragment2(
        SubtitlesSelectStepFragment instance) {
      instance.subtitlesInteractor = singletonCImpl.subtitlesInteractorProvider.get();
      return instance;
    }

    @CanIgnoreReturnValue
    public final SubtitlesSizeStepFragment injectSubtitlesSizeStepFragment2(
        SubtitlesSizeStepFragment instance) {
      instance.subtitlesInteractor = singletonCImpl.subtitlesInteractorProvider.get();
      return instance;
    }

    @CanIgnoreReturnValue
    public final BrowseFragmentMainAdapterProvider injectBrowseFragmentMainAdapterProvider2(
        BrowseFragmentMainAdapterProvider instance) {
      instance.settingsRepository = singletonCImpl.provideSettingsProvider.get();
      instance.appConfig = singletonCImpl.provideAppConfigProvider.get();
      return instance;
    }

    @CanIgnoreReturnValue
    public final MainFragment injectMainFragment2(MainFragment instance) {
      instance.settingsRepository = singletonCImpl.provideSettingsProvider.get();
      instance.appConfig = singletonCImpl.provideAppConfigProvider.get();
      // The cached ScheduleInteractor from singleton id 12, not the fresh one
      // PlaybackOverlayActivity builds through ScheduleInteractor_Factory.
      instance.scheduleInteractor = singletonCImpl.scheduleInteractorProvider.get();
      instance.userRepository = singletonCImpl.userRepositoryProvider.get();
      return instance;
    }

    @CanIgnoreReturnValue
    public final MenuFragment injectMenuFragment2(MenuFragment instance) {
      instance.userRepository = singletonCImpl.userRepositoryProvider.get();
      instance.settingsRepository = singletonCImpl.provideSettingsProvider.get();
      return instance;
    }

    @CanIgnoreReturnValue
    public final MovieDetailsFragment injectMovieDetailsFragment2(MovieDetailsFragment instance) {
      instance.userRepository = singletonCImpl.userRepositoryProvider.get();
      instance.movieRepository = singletonCImpl.movieRepositoryProvider.get();
      instance.backgroundSettings = singletonCImpl.movieBackgroundSettingsProvider.get();
      // Asks the activity component for a RatingView; each call builds a new view object, but all
      // of them share the singleton MovieRatingInteractor.
      instance.ratingView = activityCImpl.ratingView();
      return instance;
    }

    @CanIgnoreReturnValue
    public final MovieFragment injectMovieFragment2(MovieFragment instance) {
      instance.settingsRepository = singletonCImpl.provideSettingsProvider.get();
      instance.appConfig = singletonCImpl.provideAppConfigProvider.get();
      return instance;
    }

    @CanIgnoreReturnValue
    public final NewsFragment injectNewsFragment2(NewsFragment instance) {
      instance.settingsRepository = singletonCImpl.provideSettingsProvider.get();
      instance.appConfig = singletonCImpl.provideAppConfigProvider.get();
      return instance;
    }

    @CanIgnoreReturnValue
    public final ParentalControlStepFragment injectParentalControlStepFragment2(
        ParentalControlStepFragment instance) {
      // Reads the DoubleCheck-wrapped provideParentalControlProvider, so this fragment and
      // SettingsBrowseFragment share one parental-control repository.
      instance.parentalControl = singletonCImpl.provideParentalControlProvider.get();
      return instance;
    }

    @CanIgnoreReturnValue
    public final ProfileStepFragment injectProfileStepFragment2(ProfileStepFragment instance) {
      instance.userRepository = singletonCImpl.userRepositoryProvider.get();
      return instance;
    }

    @CanIgnoreReturnValue
    public final ProjectsFragment injectProjectsFragment2(ProjectsFragment instance) {
      instance.settingsRepository = singletonCImpl.provideSettingsProvider.get();
      instance.appConfig = singletonCImpl.provideAppConfigProvider.get();
      return instance;
    }

    @CanIgnoreReturnValue
    public final PromoScreenFragment injectPromoScreenFragment2(PromoScreenFragment instance) {
      instance.settingsRepository = singletonCImpl.provideSettingsProvider.get();
      return instance;
    }

    @CanIgnoreReturnValue
    public final SearchFragment injectSearchFragment2(SearchFragment instance) {
      instance.userRepository = singletonCImpl.userRepositoryProvider.get();
      return instance;
    }

    @CanIgnoreReturnValue
    public final SettingsBrowseFragment injectSettingsBrowseFragment2(SettingsBrowseFragment instance) {
      instance.settingsRepository = singletonCImpl.provideSettingsProvider.get();
      instance.appConfig = singletonCImpl.provideAppConfigProvider.get();
      // The same shared parental-control instance also goes into the video, stream, channel and
      // movie player factories on the singleton component.
      instance.parentalControlRepository = singletonCImpl.provideParentalControlProvider.get();
      return instance;
    }

    @CanIgnoreReturnValue
    public final SportFragment injectSportFragment2(SportFragment instance) {
      instance.settingsRepository = singletonCImpl.provideSettingsProvider.get();
      instance.appConfig = singletonCImpl.provideAppConfigProvider.get();
      return instance;
    }

    @CanIgnoreReturnValue
    public final TvProgramFragment injectTvProgramFragment2(TvProgramFragment instance) {
      // Gets the shared ChannelOneContentRepository; building it for the first time also builds
      // the channel API, RAM cache and favourite preferences it needs.
      instance.channelOneContentRepository = singletonCImpl.channelOneContentRepositoryProvider.get();
      return instance;
    }
  }

  /**
   * Component for views hosted by an activity: it exposes three lookups that custom views call
   * directly and a BadgeListImpl helper.
   */
  public static final class ViewCImpl extends App_HiltComponents.ViewC {
    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public final ActivityCImpl activityCImpl;

    public final ViewCImpl viewCImpl = this;

    public ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    /**
     * Returns the app-wide UserRepository; repeated calls return the same object because the
     * provider is cached.
     */
    @Override
    public UserRepository userRepository() {
      return singletonCImpl.userRepositoryProvider.get();
    }

    @Override
    public KinoTvApi kinoApi() {
      // Not cached: each call builds a new KinoTvApi.
      return singletonCImpl.kinoTvApi();
    }

    @Override
    public FavoriteHintRepository favoriteRepository() {
      return singletonCImpl.favoriteHintRepositoryProvider.get();
    }

    /**
     * Empty body: EntryPointImageCardView gets its dependencies by calling the accessors above,
     * not through field injection.
     */
    @Override
    public void injectEntryPointImageCardView(EntryPointImageCardView entryPointImageCardView) {
    }

    /**
     * Creates a new BadgeListImpl on each call, all reading the same cached SettingsRepository.
     */
    public BadgeListImpl badgeListImpl() {
      return new BadgeListImpl(singletonCImpl.provideSettingsProvider.get());
    }
  }

  /**
   * Activity-level component. It owns the per-activity PlayerViewModel.Factory, publishes the
   * view-model key set, and injects fields into the activity types that need them.
   */
  public static final class ActivityCImpl extends App_HiltComponents.ActivityC {
    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public final ActivityCImpl activityCImpl = this;

    /**
     * Assigned inside initialize() during construction; reading it earlier would see null.
     */
    public Provider<PlayerViewModel.Factory> factoryProvider;

    public ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;

      // Must run before any inject call, since injectPlayerActivity2 and
      // injectValvoroPlaybackActivity2 both call factoryProvider.get().
      initialize(activityParam);

    }

    @SuppressWarnings("unchecked")
    public final void initialize(final Activity activityParam) {
      // SingleCheck caches one PlayerViewModel.Factory per activity component, so PlayerActivity
      // and ValvoroPlaybackActivity get the same factory for the life of that component.
      this.factoryProvider = SingleCheck.provider(new SwitchingProvider<PlayerViewModel.Factory>(singletonCImpl, activityRetainedCImpl, activityCImpl, 0));
    }

    /**
     * Each call creates a new ViewModelCBuilder bound to this activity's retained component and
     * pairs it with the key set, so view models built through the factory attach to the retained
     * parent rather than to this activity.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    /**
     * LazyClassKeyMap stores class names as strings and lets the map be queried with Class
     * objects, so the listed view-model classes need not be loaded just to build the map.
     */
    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      return LazyClassKeyMap.<Boolean>of(keySetMapOfClassOfObjectAndBooleanBuilder());
    }

    /**
     * Marks 25 view-model class names as eligible for Hilt creation; the size passed to
     * builderWithExpectedSize is only a capacity hint. This list must stay in step with the
     * provider map in ViewModelCImpl, entry for entry.
     */
    public ImmutableMap<String, Boolean> keySetMapOfClassOfObjectAndBooleanBuilder() {
      ImmutableMap.Builder<String, Boolean> builder = ImmutableMap.builderWithExpectedSize(25);
      builder.put(ArchivedProjectsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, Boolean.TRUE);
      builder.put(AuthViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, Boolean.TRUE);
      builder.put(BannersViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, Boolean.TRUE);
      builder.put(CatalogFiltersViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, Boolean.TRUE);
      builder.put(ChannelViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, Boolean.TRUE);
      builder.put(CreditCardViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, Boolean.TRUE);
      builder.put(MovieViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, Boolean.TRUE);
      builder.put(MoviesViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, Boolean.TRUE);
      builder.put(NewsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, Boolean.TRUE);
      builder.put(OneProjectViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, Boolean.TRUE);
      builder.put(PaymentViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, Boolean.TRUE);
      builder.put(ProfileViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, Boolean.TRUE);
      // A second ProfileViewModel in another package; keys are fully qualified class names, so
      // both fit in the map without clashing, and ImmutableMap.Builder would throw on build() if
      // two keys were equal.
      builder.put(ru.obsavel.android.tv.ui.fragment.guideStep.ProfileViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, Boolean.TRUE);
      builder.put(ProjectsVideoViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, Boolean.TRUE);
      builder.put(ProjectsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, Boolean.TRUE);
      builder.put(PromocodeViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, Boolean.TRUE);
      builder.put(ScheduleViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, Boolean.TRUE);
      builder.put(SearchViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, Boolean.TRUE);
      builder.put(SettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, Boolean.TRUE);
      builder.put(SplashesViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, Boolean.TRUE);
      builder.put(SportProjectsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, Boolean.TRUE);
      builder.put(SportViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, Boolean.TRUE);
      builder.put(SupportViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, Boolean.TRUE);
      builder.put(TvProgramViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, Boolean.TRUE);
      builder.put(ViewsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, Boolean.TRUE);
      return builder.build();
    }

    @Override
    public void injectProfileActivity(ProfileActivity profileActivity) {
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // Passes this component as the fragment's activity parent, which is how FragmentCImpl
      // reaches ratingView() below.
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      // The view-model component hangs off activityRetainedCImpl, so this component's
      // PlayerViewModel factory is not reachable from it.
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public void injectAboutActivity(AboutActivity aboutActivity) {
    }

    @Override
    public void injectArchivedProjectListActivity(
        ArchivedProjectListActivity archivedProjectListActivity) {
    }

    @Override
    public void injectBrowseProjectsActivity(BrowseProjectsActivity browseProjectsActivity) {
    }

    @Override
    public void injectDeveloperModeActivity(DeveloperModeActivity developerModeActivity) {
    }

    @Override
    public void injectEnterCreditCardActivity(EnterCreditCardActivity enterCreditCardActivity) {
    }

    @Override
    public void injectMoviesListActivity(MoviesListActivity moviesListActivity) {
    }

    @Override
    public void injectNewsActivity(NewsActivity newsActivity) {
    }

    @Override
    public void injectProjectDetailsActivity(ProjectDetailsActivity projectDetailsActivity) {
    }

    @Override
    public void injectProjectListActivity(ProjectListActivity projectListActivity) {
    }

    @Override
    public void injectProjectVideoListActivity(ProjectVideoListActivity projectVideoListActivity) {
    }

    @Override
    public void injectPromocodeActivity(PromocodeActivity promocodeActivity) {
    }

    @Override
    public void injectSignInChannelOneActivity(SignInChannelOneActivity signInChannelOneActivity) {
    }

    @Override
    public void injectSignInKinoActivity(SignInKinoActivity signInKinoActivity) {
    }

    @Override
    public void injectSignInStepsActivity(SignInStepsActivity signInStepsActivity) {
    }

    @Override
    public void injectSignOutStepsActivity(SignOutStepsActivity signOutStepsActivity) {
    }

    @Override
    public void injectSubtitlesSelectActivity(SubtitlesSelectActivity subtitlesSelectActivity) {
    }

    @Override
    public void injectSupportActivity(SupportActivity supportActivity) {
    }

    @Override
    public void injectDreamActivity(DreamActivity dreamActivity) {
      // Only a few activity types have non-empty inject methods; the rest, such as AboutActivity
      // above, receive nothing here.
      injectDreamActivity2(dreamActivity);
    }

    @Override
    public void injectMovieDetailsActivity(MovieDetailsActivity movieDetailsActivity) {
    }

    @Override
    public void injectChannelsActivity(ChannelsActivity channelsActivity) {
    }

    @Override
    public void injectProfileActivity(
        ru.obsavel.android.tv.ui.activity.profile.ProfileActivity profileActivity) {
    }

    @Override
    public void injectSearchActivity(SearchActivity searchActivity) {
    }

    @Override
    public void injectSettingsActivity(SettingsActivity settingsActivity) {
    }

    @Override
    public void injectSubscribeStepsActivity(SubscribeStepsActivity subscribeStepsActivity) {
    }

    @Override
    public void injectInAppBillingActivity(InAppBillingActivity inAppBillingActivity) {
      injectInAppBillingActivity2(inAppBillingActivity);
    }

    @Override
    public void injectValvoroPlaybackActivity(ValvoroPlaybackActivity valvoroPlaybackActivity) {
      injectValvoroPlaybackActivity2(valvoroPlaybackActivity);
    }

    @Override
    public void injectChoosePaymentStepActivity(ChoosePaymentStepActivity choosePaymentStepActivity) {
    }

    @Override
    public void injectPurchaseStepsActivity(PurchaseStepsActivity purchaseStepsActivity) {
    }

    @Override
    public void injectMainActivity(MainActivity mainActivity) {
      injectMainActivity2(mainActivity);
    }

    @Override
    public void injectParentalControlActivity(ParentalControlActivity parentalControlActivity) {
    }

    @Override
    public void injectPlayerActivity(PlayerActivity playerActivity) {
      injectPlayerActivity2(playerActivity);
    }

    @Override
    public void injectPlaybackOverlayActivity(PlaybackOverlayActivity playbackOverlayActivity) {
      injectPlaybackOverlayActivity2(playbackOverlayActivity);
    }

    @Override
    public void injectInitActivity(InitActivity initActivity) {
      injectInitActivity2(initActivity);
    }

    @Override
    public void injectRatingActivity(RatingActivity ratingActivity) {
      injectRatingActivity2(ratingActivity);
    }

    @Override
    public void injectBaseActivity(BaseActivity baseActivity) {
    }

    /**
     * Gives the dream activity the shared DayDreamManager, the same instance EventReceiver
     * receives from the singleton component.
     */
    @CanIgnoreReturnValue
    public final DreamActivity injectDreamActivity2(DreamActivity instance) {
      instance.dayDreamManager = singletonCImpl.dayDreamManagerProvider.get();
      return instance;
    }

    @CanIgnoreReturnValue
    public final InAppBillingActivity injectInAppBillingActivity2(InAppBillingActivity instance) {
      // inAppVerifierJob() calls appModule on every injection, passing the cached KinoTvApiClient
      // from singleton id 29.
      instance.verifier = singletonCImpl.inAppVerifierJob();
      instance.appConfig = singletonCImpl.provideAppConfigProvider.get();
      return instance;
    }

    @CanIgnoreReturnValue
    public final ValvoroPlaybackActivity injectValvoroPlaybackActivity2(ValvoroPlaybackActivity instance) {
      instance.subtitleSettingsRepository = singletonCImpl.subtitleSettingRepositoryProvider.get();
      // Within one activity component, factoryProvider's SingleCheck returns the same factory
      // object for every call.
      instance.factory = factoryProvider.get();
      instance.subtitlesInteractor = singletonCImpl.subtitlesInteractorProvider.get();
      instance.playerFeedbackManager = singletonCImpl.playerFeedbackManagerProvider.get();
      instance.kinoContentRepository = singletonCImpl.kinoContentRepositoryProvider.get();
      return instance;
    }

    @CanIgnoreReturnValue
    public final MainActivity injectMainActivity2(MainActivity instance) {
      // DoubleCheck.lazy defers the repository until the activity first calls get() on the Lazy,
      // then returns that same object on later calls.
      instance.channelRepository = DoubleCheck.lazy(singletonCImpl.channelOneContentRepositoryProvider);
      instance.settingsRepository = singletonCImpl.provideSettingsProvider.get();
      instance.appConfig = singletonCImpl.provideAppConfigProvider.get();
      return instance;
    }

    @CanIgnoreReturnValue
    public final PlaybackOverlayActivity injectPlaybackOverlayActivity2(
        PlaybackOverlayActivity instance) {
      instance.authRepository = singletonCImpl.userRepositoryProvider.get();
      instance.ktorKinoTvClient = singletonCImpl.kinoTvApi();
      // Builds a fresh ScheduleInteractor through ScheduleInteractor_Factory in the ui.fragment
      // package instead of reading scheduleInteractorProvider, so this activity does not share the
      // cached interactor from singleton id 12.
      instance.scheduleInteractor = ru.obsavel.android.tv.ui.fragment.ScheduleInteractor_Factory.newInstance(singletonCImpl.channelOneContentRepositoryProvider.get(), singletonCImpl.provideSettingsProvider.get());
      instance.adManager = singletonCImpl.provideAdManagerProvider.get();
      // channelOneApi() is unscoped: the activity gets its own ChannelOneApi built with fresh
      // request settings, URL config and HTTP client.
      instance.channelOneApi = singletonCImpl.channelOneApi();
      return instance;
    }

    /**
     * Assigns ten fields. Most come from cached singleton providers; channelOneApi() is built on
     * the spot and factory comes from this activity's SingleCheck provider.
     */
    @CanIgnoreReturnValue
    public final PlayerActivity injectPlayerActivity2(PlayerActivity instance) {
      instance.userRepository = singletonCImpl.userRepositoryProvider.get();
      instance.channelOneApi = singletonCImpl.channelOneApi();
      instance.adManager = singletonCImpl.provideAdManagerProvider.get();
      instance.subtitlesInteractor = singletonCImpl.subtitlesInteractorProvider.get();
      instance.networkSpeedProber = singletonCImpl.networkSpeedProberProvider.get();
      instance.playbackStartupHintStore = singletonCImpl.playbackStartupHintStoreProvider.get();
      instance.factory = factoryProvider.get();
      instance.playbackResolvedUriStore = singletonCImpl.playbackResolvedUriStoreProvider.get();
      instance.playerFeedbackManager = singletonCImpl.playerFeedbackManagerProvider.get();
      instance.playerDataSourceFactoryProvider = singletonCImpl.playerDataSourceFactoryProvider.get();
      return instance;
    }

    @CanIgnoreReturnValue
    public final InitActivity injectInitActivity2(InitActivity instance) {
      instance.scheduleInteractor = singletonCImpl.scheduleInteractorProvider.get();
      instance.settingsRepository = singletonCImpl.provideSettingsProvider.get();
      instance.userRepository = singletonCImpl.userRepositoryProvider.get();
      instance.appConfig = singletonCImpl.provideAppConfigProvider.get();
      return instance;
    }

    @CanIgnoreReturnValue
    public final RatingActivity injectRatingActivity2(RatingActivity instance) {
      // Uses this component's own ratingView(), so the activity and any MovieDetailsFragment under
      // it each get a separate RatingView.
      instance.ratingView = ratingView();
      instance.movieRepository = singletonCImpl.movieRepositoryProvider.get();
      return instance;
    }

    /**
     * Builds a new PlaybackReportingApi, and a new HTTP client through the network module, on each
     * call.
     */
    public PlaybackReportingApi playbackReportingApi() {
      return new PlaybackReportingApi(singletonCImpl.httpClient());
    }

    public RatingView ratingView() {
      return new RatingView(singletonCImpl.movieRatingInteractorProvider.get());
    }

    /**
     * Reached only through the PlayerViewModel factory below. The chain is reportRepository() →
     * playbackReportingApi() → httpClient(), so every PlayerViewModel built gets a separate
     * reporting stack.
     */
    public ReportRepository reportRepository() {
      return new ReportRepository(playbackReportingApi());
    }

    /**
     * Activity-level dispatcher: one class serves every activity binding by switching on id, and
     * only id 0 exists here.
     */
    public static final class SwitchingProvider<T> implements Provider<T> {
      public final SingletonCImpl singletonCImpl;

      public final ActivityRetainedCImpl activityRetainedCImpl;

      public final ActivityCImpl activityCImpl;

      public final int id;

      public SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          ActivityCImpl activityCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.activityCImpl = activityCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // ru.obsavel.android.tv.player.PlayerViewModel.Factory 
          // The factory takes the SavedStateHandle and QualityRepository from its caller and fills
          // the rest from the graph; settings and the resolved-URI store are shared singletons,
          // while the report repository is new for each build().
          return (T) new PlayerViewModel.Factory() {
            @Override
            public PlayerViewModel build(SavedStateHandle handle, QualityRepository qualityRepository) {
              return new PlayerViewModel(handle, singletonCImpl.provideSettingsProvider.get(), qualityRepository, activityCImpl.reportRepository(), singletonCImpl.playbackResolvedUriStoreProvider.get());
            }
          };

          // Any id other than 0 throws AssertionError, so adding a binding means adding a case and
          // passing its id from initialize().
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * View-model component: it maps each Hilt view model to a provider, builds the payment method
   * objects, and performs field injection on the two ProfileViewModel classes after construction.
   */
  public static final class ViewModelCImpl extends App_HiltComponents.ViewModelC {
    /**
     * Comes from ViewModelCBuilder.build(), which creates a new PayModule for every component, so
     * all pay helpers here call that instance.
     */
    public final PayModule payModule;

    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public final ViewModelCImpl viewModelCImpl = this;

    /**
     * Provider fields for the view models; none is wrapped in DoubleCheck, so every get() builds a
     * new view model and holding on to it is up to the caller.
     */
    public Provider<ArchivedProjectsViewModel> archivedProjectsViewModelProvider;

    public Provider<AuthViewModel> authViewModelProvider;

    public Provider<BannersViewModel> bannersViewModelProvider;

    public Provider<CatalogFiltersViewModel> catalogFiltersViewModelProvider;

    public Provider<ChannelViewModel> channelViewModelProvider;

    public Provider<CreditCardViewModel> creditCardViewModelProvider;

    public Provider<MovieViewModel> movieViewModelProvider;

    public Provider<MoviesViewModel> moviesViewModelProvider;

    public Provider<NewsViewModel> newsViewModelProvider;

    public Provider<OneProjectViewModel> oneProjectViewModelProvider;

    public Provider<PaymentViewModel> paymentViewModelProvider;

    public Provider<ProfileViewModel> profileViewModelProvider;

    /**
     * The 2 suffix separates the guideStep ProfileViewModel from the profile-package class of the
     * same simple name.
     */
    public Provider<ru.obsavel.android.tv.ui.fragment.guideStep.ProfileViewModel> profileViewModelProvider2;

    public Provider<ProjectsVideoViewModel> projectsVideoViewModelProvider;

    public Provider<ProjectsViewModel> projectsViewModelProvider;

    public Provider<PromocodeViewModel> promocodeViewModelProvider;

    public Provider<ScheduleViewModel> scheduleViewModelProvider;

    public Provider<SearchViewModel> searchViewModelProvider;

    public Provider<SettingsViewModel> settingsViewModelProvider;

    public Provider<SplashesViewModel> splashesViewModelProvider;

    public Provider<SportProjectsViewModel> sportProjectsViewModelProvider;

    public Provider<SportViewModel> sportViewModelProvider;

    public Provider<SupportViewModel> supportViewModelProvider;

    public Provider<TvProgramViewModel> tvProgramViewModelProvider;

    public Provider<ViewsViewModel> viewsViewModelProvider;

    public ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, PayModule payModuleParam,
        SavedStateHandle savedStateHandleParam, ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.payModule = payModuleParam;

      // initialize() receives the handle and lifecycle as well, but only creates the 25 providers;
      // nothing is built until a provider's get() runs.
      initialize(payModuleParam, savedStateHandleParam, viewModelLifecycleParam);

    }

    /**
     * Builds a new DirectClient on every call from six freshly made inputs; the client config,
     * request settings, URL config, device id, device model and HTTP client all come from unscoped
     * singleton helpers.
     */
    public DirectClient directClient() {
      return payModule.provideDirectClient(singletonCImpl.clientConfig(), singletonCImpl.requestSettings(), singletonCImpl.urlConfig(), singletonCImpl.deviceId(), singletonCImpl.settingModule.provideDeviceModel(), singletonCImpl.httpClient());
    }

    /**
     * Each call builds its own DirectClient first, then passes shared settings and user
     * repositories plus the application context.
     */
    public DirectPayMethod directPayMethod() {
      return payModule.provideDirectMethod(directClient(), singletonCImpl.provideSettingsProvider.get(), singletonCImpl.userRepositoryProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
    }

    /**
     * The new-card method takes no client, only shared repositories and the application context.
     */
    public NewCardPayMethod newCardPayMethod() {
      return payModule.provideNewCardMethod(singletonCImpl.provideSettingsProvider.get(), singletonCImpl.userRepositoryProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
    }

    /**
     * Builds five method objects in the order getPayMethods expects. One call triggers four client
     * constructions (direct, sber-pay, tinkoff and tinkoff-SBP; the new-card method has none), so
     * httpClient() runs four times.
     */
    public PayMethods payMethods() {
      return payModule.getPayMethods(directPayMethod(), newCardPayMethod(), sberPayMethod(), tinkoffPayMethod(), tinkoffSBPPayMethod());
    }

    public SberPayClient sberPayClient() {
      return payModule.provideSberPayClient(singletonCImpl.clientConfig(), singletonCImpl.requestSettings(), singletonCImpl.urlConfig(), singletonCImpl.deviceId(), singletonCImpl.settingModule.provideDeviceModel(), singletonCImpl.httpClient());
    }

    public SberPayMethod sberPayMethod() {
      return payModule.provideSberPayMethod(sberPayClient(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
    }

    public TinkoffClient tinkoffClient() {
      return payModule.provideTinkoffClient(singletonCImpl.clientConfig(), singletonCImpl.requestSettings(), singletonCImpl.urlConfig(), singletonCImpl.deviceId(), singletonCImpl.settingModule.provideDeviceModel(), singletonCImpl.httpClient());
    }

    public TinkoffPayMethod tinkoffPayMethod() {
      return payModule.provideTinkoffMethod(tinkoffClient(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
    }

    public TinkoffSBPClient tinkoffSBPClient() {
      return payModule.provideTinkoffSBPClient(singletonCImpl.clientConfig(), singletonCImpl.requestSettings(), singletonCImpl.urlConfig(), singletonCImpl.deviceId(), singletonCImpl.settingModule.provideDeviceModel(), singletonCImpl.httpClient());
    }

    public TinkoffSBPPayMethod tinkoffSBPPayMethod() {
      return payModule.provideTinkoffSBPMethod(tinkoffSBPClient(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
    }

    /**
     * Uses a different argument set from the other clients: no request settings or URL config,
     * plus the shared SettingsRepository as its last argument.
     */
    public UnitellerClient unitellerClient() {
      return payModule.provideUnitellerClient(singletonCImpl.clientConfig(), singletonCImpl.deviceId(), singletonCImpl.settingModule.provideDeviceModel(), singletonCImpl.httpClient(), singletonCImpl.provideSettingsProvider.get());
    }

    public UnitellerPayMethod unitellerPayMethod() {
      // Built directly with its constructor instead of through payModule. In this class it is used
      // only by CreditCardViewModel (id 5) and is not part of payMethods().
      return new UnitellerPayMethod(unitellerClient(), singletonCImpl.kinoContentRepositoryProvider.get(), singletonCImpl.kinoTvApi());
    }

    @SuppressWarnings("unchecked")
    public final void initialize(final PayModule payModuleParam,
        final SavedStateHandle savedStateHandleParam, final ViewModelLifecycle viewModelLifecycleParam) {
      // Ids 0 to 24 follow the same order as the fields and as the entries in the provider map
      // below; a provider's id must match its case in SwitchingProvider.get().
      this.archivedProjectsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.authViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.bannersViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.catalogFiltersViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.channelViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.creditCardViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.movieViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.moviesViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.newsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.oneProjectViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.paymentViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
      this.profileViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
      this.profileViewModelProvider2 = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12);
      this.projectsVideoViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13);
      this.projectsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 14);
      this.promocodeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 15);
      this.scheduleViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 16);
      this.searchViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 17);
      this.settingsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 18);
      this.splashesViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 19);
      this.sportProjectsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 20);
      this.sportViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 21);
      this.supportViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 22);
      this.tvProgramViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 23);
      this.viewsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 24);
    }

    /**
     * Hilt looks a view model up here by Class; LazyClassKeyMap turns that into the class-name key
     * used when the map was built.
     */
    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      return LazyClassKeyMap.<javax.inject.Provider<ViewModel>>of(hiltViewModelMapMapOfClassOfObjectAndProviderOfViewModelBuilder());
    }

    /**
     * Empty map: no view model in this component uses assisted injection, and PlayerViewModel
     * instead gets its factory from the activity component.
     */
    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      return ImmutableMap.<Class<?>, Object>of();
    }

    /**
     * Raw casts let a provider of a concrete view-model type be stored as a provider of ViewModel,
     * since Java generics are invariant. The keys match those in ActivityCImpl's key set one for
     * one.
     */
    public ImmutableMap<String, javax.inject.Provider<ViewModel>> hiltViewModelMapMapOfClassOfObjectAndProviderOfViewModelBuilder() {
      ImmutableMap.Builder<String, javax.inject.Provider<ViewModel>> builder = ImmutableMap.builderWithExpectedSize(25);
      builder.put(ArchivedProjectsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) archivedProjectsViewModelProvider));
      builder.put(AuthViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) authViewModelProvider));
      builder.put(BannersViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) bannersViewModelProvider));
      builder.put(CatalogFiltersViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) catalogFiltersViewModelProvider));
      builder.put(ChannelViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) channelViewModelProvider));
      builder.put(CreditCardViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) creditCardViewModelProvider));
      builder.put(MovieViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) movieViewModelProvider));
      builder.put(MoviesViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) moviesViewModelProvider));
      builder.put(NewsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) newsViewModelProvider));
      builder.put(OneProjectViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) oneProjectViewModelProvider));
      builder.put(PaymentViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) paymentViewModelProvider));
      builder.put(ProfileViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) profileViewModelProvider));
      builder.put(ru.obsavel.android.tv.ui.fragment.guideStep.ProfileViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) profileViewModelProvider2));
      builder.put(ProjectsVideoViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) projectsVideoViewModelProvider));
      builder.put(ProjectsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) projectsViewModelProvider));
      builder.put(PromocodeViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) promocodeViewModelProvider));
      builder.put(ScheduleViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) scheduleViewModelProvider));
      builder.put(SearchViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) searchViewModelProvider));
      builder.put(SettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) settingsViewModelProvider));
      builder.put(SplashesViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) splashesViewModelProvider));
      builder.put(SportProjectsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) sportProjectsViewModelProvider));
      builder.put(SportViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) sportViewModelProvider));
      builder.put(SupportViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) supportViewModelProvider));
      builder.put(TvProgramViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) tvProgramViewModelProvider));
      builder.put(ViewsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) viewsViewModelProvider));
      return builder.build();
    }

    /**
     * Runs after the constructor returns, so appMetricaRevenueService is still unset while the
     * ProfileViewModel constructor runs; it is set before the view model reaches the caller.
     */
    @CanIgnoreReturnValue
    public final ProfileViewModel injectProfileViewModel(ProfileViewModel instance) {
      instance.appMetricaRevenueService = singletonCImpl.appMetricaRevenueServiceProvider.get();
      return instance;
    }

    /**
     * Same post-construction field assignment for the guideStep ProfileViewModel, with the same
     * shared revenue service.
     */
    @CanIgnoreReturnValue
    public final ru.obsavel.android.tv.ui.fragment.guideStep.ProfileViewModel injectProfileViewModel2(
        ru.obsavel.android.tv.ui.fragment.guideStep.ProfileViewModel instance) {
      instance.appMetricaRevenueService = singletonCImpl.appMetricaRevenueServiceProvider.get();
      return instance;
    }

    /**
     * View-model dispatcher; viewModelCImpl is kept so cases 5 and 10 can reach this component's
     * payment helpers.
     */
    public static final class SwitchingProvider<T> implements Provider<T> {
      public final SingletonCImpl singletonCImpl;

      public final ActivityRetainedCImpl activityRetainedCImpl;

      public final ViewModelCImpl viewModelCImpl;

      public final int id;

      public SwitchingProvider(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // ru.obsavel.android.tv.ui.fragment.projectsArchived.ArchivedProjectsViewModel 
          // Each case builds a new instance with constructor injection, reading cached singletons
          // through the providers and building unscoped helpers such as kinoTvApi() on the spot.
          return (T) new ArchivedProjectsViewModel(singletonCImpl.channelOneContentRepositoryProvider.get());

          case 1: // ru.obsavel.android.tv.ui.fragment.guideStep.AuthViewModel 
          return (T) new AuthViewModel(singletonCImpl.kinoTvApi(), singletonCImpl.channelOneAuthApiProvider.get(), singletonCImpl.provideSettingsProvider.get(), singletonCImpl.userRepositoryProvider.get(), singletonCImpl.userDataStorageProvider.get());

          case 2: // ru.obsavel.android.tv.ui.fragment.BannersViewModel 
          return (T) new BannersViewModel(singletonCImpl.provideSettingsProvider.get());

          case 3: // ru.obsavel.android.tv.ui.filter.CatalogFiltersViewModel 
          return (T) new CatalogFiltersViewModel(singletonCImpl.kinoContentRepositoryProvider.get(), singletonCImpl.userRepositoryProvider.get());

          case 4: // ru.obsavel.android.tv.ui.fragment.channels.ChannelViewModel 
          return (T) new ChannelViewModel(singletonCImpl.provideSettingsProvider.get(), singletonCImpl.kinoContentRepositoryProvider.get());

          case 5: // ru.obsavel.android.tv.ui.fragment.guideStep.CreditCardViewModel 
          // CreditCardViewModel is the only consumer of unitellerPayMethod(), which builds a new
          // client and HTTP client for each view model.
          return (T) new CreditCardViewModel(viewModelCImpl.unitellerPayMethod());

          case 6: // ru.obsavel.android.tv.ui.fragment.movieFragment.MovieViewModel 
          return (T) new MovieViewModel(singletonCImpl.kinoContentRepositoryProvider.get(), singletonCImpl.channelOneContentRepositoryProvider.get(), singletonCImpl.provideSettingsProvider.get());

          case 7: // ru.obsavel.android.tv.ui.fragment.movieDetails.MoviesViewModel 
          return (T) new MoviesViewModel(singletonCImpl.movieInteractor(), singletonCImpl.kinoContentRepositoryProvider.get(), singletonCImpl.movieRepositoryProvider.get(), singletonCImpl.provideSettingsProvider.get(), singletonCImpl.userRepositoryProvider.get(), singletonCImpl.kinoTvApi());

          case 8: // ru.obsavel.android.tv.ui.fragment.news.NewsViewModel 
          return (T) new NewsViewModel(singletonCImpl.channelOneContentRepositoryProvider.get());

          case 9: // ru.obsavel.android.tv.ui.OneProjectViewModel 
          return (T) new OneProjectViewModel(singletonCImpl.channelOneContentRepositoryProvider.get(), singletonCImpl.channelOneViewRepositoryProvider.get());

          case 10: // ru.obsavel.android.tv.ui.fragment.guideStep.PaymentViewModel 
          // payMethods() builds five new method objects for each PaymentViewModel, so two payment
          // screens never share client instances.
          return (T) new PaymentViewModel(viewModelCImpl.payMethods(), singletonCImpl.provideSettingsProvider.get());

          case 11: // ru.obsavel.android.tv.ui.activity.profile.ProfileViewModel 
          // Seven constructor arguments, followed by field injection through
          // injectProfileViewModel, which assigns appMetricaRevenueService before the cast result
          // is returned.
          return (T) viewModelCImpl.injectProfileViewModel(new ProfileViewModel(singletonCImpl.userRepositoryProvider.get(), singletonCImpl.kinoTvApi(), singletonCImpl.channelOneAuthApiProvider.get(), singletonCImpl.kinoContentRepositoryProvider.get(), singletonCImpl.channelOneViewRepositoryProvider.get(), singletonCImpl.channelOneFavoriteRepositoryProvider.get(), singletonCImpl.provideSettingsProvider.get()));

          case 12: // ru.obsavel.android.tv.ui.fragment.guideStep.ProfileViewModel 
          return (T) viewModelCImpl.injectProfileViewModel2(new ru.obsavel.android.tv.ui.fragment.guideStep.ProfileViewModel(singletonCImpl.provideSettingsProvider.get(), singletonCImpl.userRepositoryProvider.get(), singletonCImpl.kinoTvApi()));

          case 13: // ru.obsavel.android.tv.ui.fragment.project.ProjectsVideoViewModel 
          return (T) new ProjectsVideoViewModel(singletonCImpl.channelOneContentRepositoryProvider.get());

          case 14: // ru.obsavel.android.tv.ui.ProjectsViewModel 
          return (T) new ProjectsViewModel(singletonCImpl.channelOneContentRepositoryProvider.get(), singletonCImpl.userRepositoryProvider.get(), singletonCImpl.channelOneViewRepositoryProvider.get());

          case 15: // ru.obsavel.android.tv.ui.activity.promocode.PromocodeViewModel 
          return (T) new PromocodeViewModel(singletonCImpl.kinoTvApi(), singletonCImpl.userRepositoryProvider.get());

          case 16: // ru.obsavel.android.tv.ui.fragment.schedule.ScheduleViewModel 
          // The only view model here built with orbit4reactive(), which settingModule builds fresh
          // from the shared settings on each call.
          return (T) new ScheduleViewModel(singletonCImpl.scheduleInteractorProvider.get(), singletonCImpl.orbit4reactive(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 17: // ru.obsavel.android.tv.ui.fragment.search.SearchViewModel 
          return (T) new SearchViewModel(singletonCImpl.kinoContentRepositoryProvider.get(), singletonCImpl.channelOneContentRepositoryProvider.get(), singletonCImpl.movieInteractor());

          case 18: // ru.obsavel.android.tv.ui.activity.SettingsViewModel 
          // Each SettingsViewModel gets a new KinoTvApi, DeviceId and AppVersion, but the cached
          // SettingsRepository and SocioDemographicsRepository.
          return (T) new SettingsViewModel(singletonCImpl.kinoTvApi(), singletonCImpl.provideSettingsProvider.get(), singletonCImpl.socioDemographicsRepositoryProvider.get(), singletonCImpl.deviceId(), singletonCImpl.appVersion());

          case 19: // ru.obsavel.android.tv.ui.daydream.SplashesViewModel 
          return (T) new SplashesViewModel(singletonCImpl.provideSettingsProvider.get());

          case 20: // ru.obsavel.android.tv.ui.fragment.sportprojectsgrid.SportProjectsViewModel 
          return (T) new SportProjectsViewModel(singletonCImpl.channelOneContentRepositoryProvider.get());

          case 21: // ru.obsavel.android.tv.ui.fragment.sport.SportViewModel 
          return (T) new SportViewModel(singletonCImpl.channelOneContentRepositoryProvider.get());

          case 22: // ru.obsavel.android.tv.ui.fragment.support.SupportViewModel 
          return (T) new SupportViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.userRepositoryProvider.get(), singletonCImpl.provideSettingsProvider.get(), singletonCImpl.deviceId(), singletonCImpl.provideAppConfigProvider.get());

          case 23: // ru.obsavel.android.tv.ui.fragment.tvprogram.TvProgramViewModel 
          return (T) new TvProgramViewModel(singletonCImpl.channelOneContentRepositoryProvider.get(), singletonCImpl.channelOneApi());

          case 24: // ru.obsavel.android.tv.ui.fragment.ViewsViewModel 
          // Contexts.getApplication gets the Application from the application context held by
          // ApplicationContextModule, since this constructor takes an Application rather than a
          // Context.
          return (T) new ViewsViewModel(Contexts.getApplication(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule)), singletonCImpl.kinoContentRepositoryProvider.get(), singletonCImpl.userRepositoryProvider.get(), singletonCImpl.channelOneViewRepositoryProvider.get());

          // An id with no case, such as 25 or above, throws AssertionError instead of returning
          // null.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Service component; it injects only UpdateRecommendationsService and keeps no reference to the
   * Service it was built for.
   */
  public static final class ServiceCImpl extends App_HiltComponents.ServiceC {
    public final SingletonCImpl singletonCImpl;

    public final ServiceCImpl serviceCImpl = this;

    public ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;


    }

    /**
     * Fills seven fields directly, with no ...2 helper. The auth repository is created fresh
     * through AuthRepository_Factory, and movieMainInteractor is a new MovieInteractor; the
     * remaining fields come from cached singletons.
     */
    @Override
    public void injectUpdateRecommendationsService(UpdateRecommendationsService instance) {
      instance.settingsRepository = singletonCImpl.provideSettingsProvider.get();
      instance.authRepository = AuthRepository_Factory.newInstance(singletonCImpl.kinoTvApi(), singletonCImpl.userDataStorageProvider.get(), singletonCImpl.provideSettingsProvider.get());
      instance.repository = singletonCImpl.channelOneContentRepositoryProvider.get();
      instance.kinoRepository = singletonCImpl.kinoContentRepositoryProvider.get();
      instance.movieRepository = singletonCImpl.movieRepositoryProvider.get();
      instance.localViewsRepository = singletonCImpl.channelOneViewRepositoryProvider.get();
      instance.movieMainInteractor = singletonCImpl.movieInteractor();
    }
  }

  /**
   * Retained component shared by an activity across configuration changes; it owns the retained
   * lifecycle and is the parent of both activity and view-model components.
   */
  public static final class ActivityRetainedCImpl extends App_HiltComponents.ActivityRetainedC {
    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl = this;

    /**
     * Wrapped in DoubleCheck, so getActivityRetainedLifecycle() returns one RetainedLifecycleImpl
     * for the whole life of this component.
     */
    public Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    public ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;

      initialize(savedStateHandleHolderParam);

    }

    @SuppressWarnings("unchecked")
    public final void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Each call yields a builder tied to this retained component, so successive activity
      // components created from it share the same retained lifecycle.
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * Retained-level dispatcher with a single case; its result is cached by the DoubleCheck
     * wrapper above.
     */
    public static final class SwitchingProvider<T> implements Provider<T> {
      public final SingletonCImpl singletonCImpl;

      public final ActivityRetainedCImpl activityRetainedCImpl;

      public final int id;

      public SwitchingProvider(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          return (T) new RetainedLifecycleImpl();

          // Ids other than 0 throw AssertionError.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Root component: it holds all seven modules, 41 singleton provider fields plus the raw
   * parental-control provider, the unscoped helper builders, and the entry points used by App,
   * EventReceiver and the player factories.
   */
  public static final class SingletonCImpl extends App_HiltComponents.SingletonC {
    public final TvAppConfigModule tvAppConfigModule;

    public final DataModule dataModule;

    public final SettingModule settingModule;

    public final AppModule appModule;

    public final ApplicationContextModule applicationContextModule;

    public final Network network;

    public final PlayerModule playerModule;

    public final SingletonCImpl singletonCImpl = this;

    /**
     * Written during the constructor; the SwitchingProviders read these fields only inside get(),
     * so assignment order within initialize() does not have to follow dependency order.
     */
    public Provider<AppConfig> provideAppConfigProvider;

    public Provider<SettingsRepository> provideSettingsProvider;

    /**
     * Two cached Boolean flags that requestSettings() unboxes on every call; the DoubleCheck
     * wrapper means each module method runs only once.
     */
    public Provider<Boolean> provideModularSupportedProvider;

    public Provider<Boolean> provideWiseplayProvider;

    public Provider<UserDataStorage> userDataStorageProvider;

    public Provider<RamDataCacheImpl> ramDataCacheImplProvider;

    public Provider<KinoContentRepository> kinoContentRepositoryProvider;

    public Provider<MoviesContentUpdateWorker_AssistedFactory> moviesContentUpdateWorker_AssistedFactoryProvider;

    public Provider<FavoriteProjectPreferences> favoriteProjectPreferencesProvider;

    public Provider<ChannelOneContentRepository> channelOneContentRepositoryProvider;

    public Provider<NewsContentUpdateWorker_AssistedFactory> newsContentUpdateWorker_AssistedFactoryProvider;

    public Provider<ScheduleInteractor> scheduleInteractorProvider;

    public Provider<UpdateBroadcastsWorker_AssistedFactory> updateBroadcastsWorker_AssistedFactoryProvider;

    public Provider<SubtitleSettingRepository> subtitleSettingRepositoryProvider;

    public Provider<UserRepository> userRepositoryProvider;

    public Provider<ChannelOneAuthApi> channelOneAuthApiProvider;

    public Provider<ChannelOneViewRepository> channelOneViewRepositoryProvider;

    public Provider<ViewsUpdateWorker_AssistedFactory> viewsUpdateWorker_AssistedFactoryProvider;

    public Provider<NetworkSpeedProber> networkSpeedProberProvider;

    public Provider<AppMetricaProfileObserver> appMetricaProfileObserverProvider;

    public Provider<SocioDemographicsStorage> socioDemographicsStorageProvider;

    public Provider<AdManager> provideAdManagerProvider;

    /**
     * The raw provider for the parental-control implementation, without caching: its get() builds
     * a new ParentalControlRepositoryImpl every time.
     */
    public Provider<ParentalControlRepositoryImpl> parentalControlRepositoryImplProvider;

    /**
     * The cached wrapper around parentalControlRepositoryImplProvider; every consumer in this file
     * reads this one.
     */
    public Provider<ParentalControlRepository> provideParentalControlProvider;

    public Provider<VodBalancerRepository> vodBalancerRepositoryProvider;

    public Provider<MovieDataCache> movieDataCacheProvider;

    public Provider<MovieRepository> movieRepositoryProvider;

    public Provider<MovieRatingInteractor> movieRatingInteractorProvider;

    public Provider<MovieViewTimeInteractor> movieViewTimeInteractorProvider;

    public Provider<DayDreamManager> dayDreamManagerProvider;

    public Provider<KinoTvApiClient> provideKinoTvApiProvider;

    public Provider<SubtitlesInteractor> subtitlesInteractorProvider;

    public Provider<PlaybackStartupHintStore> playbackStartupHintStoreProvider;

    public Provider<PlaybackResolvedUriStore> playbackResolvedUriStoreProvider;

    public Provider<PlayerFeedbackManager> playerFeedbackManagerProvider;

    public Provider<PlayerDataSourceFactoryProvider> playerDataSourceFactoryProvider;

    public Provider<AppMetricaRevenueApi> appMetricaRevenueApiProvider;

    public Provider<AppMetricaRevenueService> appMetricaRevenueServiceProvider;

    public Provider<MovieBackgroundSettings> movieBackgroundSettingsProvider;

    public Provider<FavoriteHintRepository> favoriteHintRepositoryProvider;

    public Provider<ChannelOneFavoriteRepository> channelOneFavoriteRepositoryProvider;

    public Provider<SocioDemographicsApi> socioDemographicsApiProvider;

    public Provider<SocioDemographicsRepository> socioDemographicsRepositoryProvider;

    public SingletonCImpl(AppModule appModuleParam,
        ApplicationContextModule applicationContextModuleParam, DataModule dataModuleParam,
        Network networkParam, PlayerModule playerModuleParam, SettingModule settingModuleParam,
        TvAppConfigModule tvAppConfigModuleParam) {
      // Module fields are stored first, then initialize() and initialize2() create provider
      // wrappers. No binding is built during construction; the first get() call does that.
      this.tvAppConfigModule = tvAppConfigModuleParam;
      this.dataModule = dataModuleParam;
      this.settingModule = settingModuleParam;
      this.appModule = appModuleParam;
      this.applicationContextModule = applicationContextModuleParam;
      this.network = networkParam;
      this.playerModule = playerModuleParam;

      // The provider setup is split across two methods, and both must finish before any accessor
      // is used, since fields assigned in initialize2 stay null until it runs.
      initialize(appModuleParam, applicationContextModuleParam, dataModuleParam, networkParam, playerModuleParam, settingModuleParam, tvAppConfigModuleParam);
      initialize2(appModuleParam, applicationContextModuleParam, dataModuleParam, networkParam, playerModuleParam, settingModuleParam, tvAppConfigModuleParam);

    }

    @SuppressWarnings("unchecked")
    public final void initialize(final AppModule appModuleParam,
        final ApplicationContextModule applicationContextModuleParam, final DataModule dataModuleParam,
        final Network networkParam, final PlayerModule playerModuleParam,
        final SettingModule settingModuleParam, final TvAppConfigModule tvAppConfigModuleParam) {
      // DoubleCheck memoizes with thread-safe double-checked locking, so concurrent first calls
      // still produce one AppConfig. Ids do not follow assignment order: provideSettingsProvider
      // has id 3 but is assigned second.
      this.provideAppConfigProvider = DoubleCheck.provider(new SwitchingProvider<AppConfig>(singletonCImpl, 0));
      this.provideSettingsProvider = DoubleCheck.provider(new SwitchingProvider<SettingsRepository>(singletonCImpl, 3));
      this.provideModularSupportedProvider = DoubleCheck.provider(new SwitchingProvider<Boolean>(singletonCImpl, 4));
      this.provideWiseplayProvider = DoubleCheck.provider(new SwitchingProvider<Boolean>(singletonCImpl, 5));
      this.userDataStorageProvider = DoubleCheck.provider(new SwitchingProvider<UserDataStorage>(singletonCImpl, 6));
      this.ramDataCacheImplProvider = DoubleCheck.provider(new SwitchingProvider<RamDataCacheImpl>(singletonCImpl, 7));
      // Id 2 is assigned after ids 3, 6 and 7, which it depends on, but that order is not needed,
      // because dependencies are read only when get() runs.
      this.kinoContentRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<KinoContentRepository>(singletonCImpl, 2));
      // SingleCheck caches the worker factory but does not lock, so two threads making the first
      // call at once may each build one; afterwards a single instance is returned.
      this.moviesContentUpdateWorker_AssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<MoviesContentUpdateWorker_AssistedFactory>(singletonCImpl, 1));
      this.favoriteProjectPreferencesProvider = DoubleCheck.provider(new SwitchingProvider<FavoriteProjectPreferences>(singletonCImpl, 10));
      this.channelOneContentRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ChannelOneContentRepository>(singletonCImpl, 9));
      this.newsContentUpdateWorker_AssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<NewsContentUpdateWorker_AssistedFactory>(singletonCImpl, 8));
      this.scheduleInteractorProvider = DoubleCheck.provider(new SwitchingProvider<ScheduleInteractor>(singletonCImpl, 12));
      this.updateBroadcastsWorker_AssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<UpdateBroadcastsWorker_AssistedFactory>(singletonCImpl, 11));
      this.subtitleSettingRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<SubtitleSettingRepository>(singletonCImpl, 15));
      this.userRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<UserRepository>(singletonCImpl, 14));
      this.channelOneAuthApiProvider = DoubleCheck.provider(new SwitchingProvider<ChannelOneAuthApi>(singletonCImpl, 17));
      this.channelOneViewRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ChannelOneViewRepository>(singletonCImpl, 16));
      this.viewsUpdateWorker_AssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<ViewsUpdateWorker_AssistedFactory>(singletonCImpl, 13));
      this.networkSpeedProberProvider = DoubleCheck.provider(new SwitchingProvider<NetworkSpeedProber>(singletonCImpl, 18));
      this.appMetricaProfileObserverProvider = DoubleCheck.provider(new SwitchingProvider<AppMetricaProfileObserver>(singletonCImpl, 19));
      this.socioDemographicsStorageProvider = DoubleCheck.provider(new SwitchingProvider<SocioDemographicsStorage>(singletonCImpl, 21));
      this.provideAdManagerProvider = DoubleCheck.provider(new SwitchingProvider<AdManager>(singletonCImpl, 20));
      // One SwitchingProvider (id 22) is stored raw in parentalControlRepositoryImplProvider and
      // also wrapped in DoubleCheck as provideParentalControlProvider; only the wrapper caches.
      this.provideParentalControlProvider = DoubleCheck.provider((Provider) (this.parentalControlRepositoryImplProvider = new SwitchingProvider<ParentalControlRepositoryImpl>(singletonCImpl, 22)));
      this.vodBalancerRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<VodBalancerRepository>(singletonCImpl, 23));
    }

    @SuppressWarnings("unchecked")
    public final void initialize2(final AppModule appModuleParam,
        final ApplicationContextModule applicationContextModuleParam, final DataModule dataModuleParam,
        final Network networkParam, final PlayerModule playerModuleParam,
        final SettingModule settingModuleParam, final TvAppConfigModule tvAppConfigModuleParam) {
      // Id 25 (MovieDataCache) is assigned just before id 24 (MovieRepository), which reads it at
      // get() time.
      this.movieDataCacheProvider = DoubleCheck.provider(new SwitchingProvider<MovieDataCache>(singletonCImpl, 25));
      this.movieRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<MovieRepository>(singletonCImpl, 24));
      this.movieRatingInteractorProvider = DoubleCheck.provider(new SwitchingProvider<MovieRatingInteractor>(singletonCImpl, 26));
      this.movieViewTimeInteractorProvider = DoubleCheck.provider(new SwitchingProvider<MovieViewTimeInteractor>(singletonCImpl, 27));
      this.dayDreamManagerProvider = DoubleCheck.provider(new SwitchingProvider<DayDreamManager>(singletonCImpl, 28));
      this.provideKinoTvApiProvider = DoubleCheck.provider(new SwitchingProvider<KinoTvApiClient>(singletonCImpl, 29));
      this.subtitlesInteractorProvider = DoubleCheck.provider(new SwitchingProvider<SubtitlesInteractor>(singletonCImpl, 30));
      this.playbackStartupHintStoreProvider = DoubleCheck.provider(new SwitchingProvider<PlaybackStartupHintStore>(singletonCImpl, 31));
      this.playbackResolvedUriStoreProvider = DoubleCheck.provider(new SwitchingProvider<PlaybackResolvedUriStore>(singletonCImpl, 32));
      this.playerFeedbackManagerProvider = DoubleCheck.provider(new SwitchingProvider<PlayerFeedbackManager>(singletonCImpl, 33));
      this.playerDataSourceFactoryProvider = DoubleCheck.provider(new SwitchingProvider<PlayerDataSourceFactoryProvider>(singletonCImpl, 34));
      this.appMetricaRevenueApiProvider = DoubleCheck.provider(new SwitchingProvider<AppMetricaRevenueApi>(singletonCImpl, 36));
      this.appMetricaRevenueServiceProvider = DoubleCheck.provider(new SwitchingProvider<AppMetricaRevenueService>(singletonCImpl, 35));
      this.movieBackgroundSettingsProvider = DoubleCheck.provider(new SwitchingProvider<MovieBackgroundSettings>(singletonCImpl, 37));
      this.favoriteHintRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<FavoriteHintRepository>(singletonCImpl, 38));
      this.channelOneFavoriteRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ChannelOneFavoriteRepository>(singletonCImpl, 39));
      this.socioDemographicsApiProvider = DoubleCheck.provider(new SwitchingProvider<SocioDemographicsApi>(singletonCImpl, 41));
      this.socioDemographicsRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<SocioDemographicsRepository>(singletonCImpl, 40));
    }

    @Override
    public void injectApp(App app) {
      // Forwards to injectApp2, which returns the instance so callers can chain.
      injectApp2(app);
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      // Returns an empty set, so no flag value is contributed for this setting.
      return ImmutableSet.<Boolean>of();
    }

    /**
     * Creates a new HiltWorkerFactory from the worker map on each call; in this file it is called
     * only from injectApp2.
     */
    public HiltWorkerFactory hiltWorkerFactory() {
      return WorkerFactoryModule_ProvideFactoryFactory.provideFactory(mapOfStringAndProviderOfWorkerAssistedFactoryOfListenableWorker());
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      return new ServiceCBuilder(singletonCImpl);
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    @Override
    public MovieFactory kinoFactory() {
      // Each call builds a new MovieFactory from ten arguments. Cached repositories and
      // interactors are shared, while deviceId() and mediascopeEventCounterApi() are built fresh
      // for that factory.
      return new MovieFactory(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), kinoContentRepositoryProvider.get(), movieRepositoryProvider.get(), userRepositoryProvider.get(), deviceId(), movieRatingInteractorProvider.get(), movieViewTimeInteractorProvider.get(), mediascopeEventCounterApi(), provideParentalControlProvider.get(), provideSettingsProvider.get());
    }

    @Override
    public MovieTrailerFactory kinoTrailerFactory() {
      return new MovieTrailerFactory(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), userRepositoryProvider.get(), deviceId(), mediascopeEventCounterApi());
    }

    @Override
    public PkvsTrailerPlayerFactory pkvsTrailerFactory() {
      // Needs no graph dependencies and is constructed new on each call.
      return new PkvsTrailerPlayerFactory();
    }

    @Override
    public ChannelFactory channelFactory() {
      // analyticalStatisticApi() and realTimeTracker() each build a new HTTP client, so one
      // channelFactory() call makes two httpClient() calls.
      return new ChannelFactory(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), provideParentalControlProvider.get(), analyticalStatisticApi(), realTimeTracker());
    }

    @Override
    public VideoFactory videoFactory() {
      // Eleven arguments; the shared parental-control instance and the VodBalancerRepository
      // singleton come from cached providers, and the statistic APIs and device id are new for
      // each factory.
      return new VideoFactory(provideSettingsProvider.get(), channelOneContentRepositoryProvider.get(), channelOneViewRepositoryProvider.get(), deviceId(), userRepositoryProvider.get(), provideAdManagerProvider.get(), analyticalStatisticApi(), mediascopeEventCounterApi(), provideParentalControlProvider.get(), vodBalancerRepositoryProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    @Override
    public StreamFactory streamFactory() {
      // provideSettingsProvider.get() appears twice here but returns the same cached object both
      // times; the ScheduleInteractor is built fresh through ScheduleInteractor_Factory rather
      // than read from scheduleInteractorProvider.
      return new StreamFactory(ru.obsavel.android.tv.ui.fragment.ScheduleInteractor_Factory.newInstance(channelOneContentRepositoryProvider.get(), provideSettingsProvider.get()), channelOneApi(), userRepositoryProvider.get(), provideAdManagerProvider.get(), realTimeTracker(), provideSettingsProvider.get(), analyticalStatisticApi(), provideParentalControlProvider.get());
    }

    @CanIgnoreReturnValue
    public final App injectApp2(App instance) {
      // The worker factory is assigned before the repositories, so it is set even if building a
      // later field throws.
      instance.workerFactory = hiltWorkerFactory();
      // On a cold start this first get() builds a chain: case 2 calls kinoTvApi(), which reads
      // AppConfig (case 0) and SettingsRepository (case 3), and then gets the RAM cache (case 7).
      // Most core singletons therefore exist by the end of App injection.
      instance.repository = kinoContentRepositoryProvider.get();
      instance.settingsRepository = provideSettingsProvider.get();
      instance.userRepository = userRepositoryProvider.get();
      instance.networkSpeedProber = networkSpeedProberProvider.get();
      instance.appConfig = provideAppConfigProvider.get();
      instance.ktorKinoTvClient = kinoTvApi();
      instance.appMetricaProfileObserver = appMetricaProfileObserverProvider.get();
      return instance;
    }

    @Override
    public void injectEventReceiver(EventReceiver eventReceiver) {
      injectEventReceiver2(eventReceiver);
    }

    @CanIgnoreReturnValue
    public final EventReceiver injectEventReceiver2(EventReceiver instance) {
      // Shares the cached DayDreamManager with DreamActivity, so state the manager holds is
      // visible to both.
      instance.dayDreamManager = dayDreamManagerProvider.get();
      return instance;
    }

    @Override
    public AppConfig appConfig() {
      // The accessors below expose cached singletons, so code outside the inject methods sees the
      // same instances that were injected.
      return provideAppConfigProvider.get();
    }

    @Override
    public KinoContentRepository contentRepository() {
      return kinoContentRepositoryProvider.get();
    }

    @Override
    public ChannelOneContentRepository channelOneContentRepository() {
      return channelOneContentRepositoryProvider.get();
    }

    public AnalyticalStatisticApi analyticalStatisticApi() {
      // Built new per call; takes the application context, a fresh HTTP client, a fresh DeviceId
      // and the shared settings.
      return new AnalyticalStatisticApi(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), httpClient(), deviceId(), provideSettingsProvider.get());
    }

    public AppVersion appVersion() {
      // Unscoped: settingModule.provideAppVersion runs again on each call, and kinoTvApi() calls
      // it twice, once directly and once inside updateDeviceData().
      return settingModule.provideAppVersion(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    public ChannelOneApi channelOneApi() {
      // Each call rebuilds request settings, URL config and an HTTP client before calling the data
      // module, so ChannelOneApi instances are not shared unless a cached consumer keeps one.
      return dataModule.provideChannelOneApi(requestSettings(), urlConfig(), httpClient(), provideSettingsProvider.get());
    }

    public ClientConfig clientConfig() {
      // Derived from the cached AppConfig; the ClientConfig wrapper is rebuilt per call.
      return settingModule.provideClient(provideAppConfigProvider.get());
    }

    public DeviceId deviceId() {
      // Calls settingModule on each use; whether repeated calls return equal ids depends on that
      // module.
      return settingModule.provideDeviceId(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    public DeviceToken deviceToken() {
      // Rebuilt on each call from the shared SettingsRepository.
      return settingModule.provideDeviceToken(provideSettingsProvider.get());
    }

    public ErrorLogApi errorLogApi() {
      return new ErrorLogApi(httpClient(), requestSettings(), provideSettingsProvider.get(), clientConfig(), urlConfig());
    }

    public ErrorLogRepository errorLogRepository() {
      // Reached through PlayerFeedbackManager (case 33); since that provider is cached, this chain
      // runs once per component in that path.
      return new ErrorLogRepository(errorLogApi());
    }

    public HttpClient httpClient() {
      // The most widely used helper: every API builder in this file calls it, and each call asks
      // the network module for a client again.
      return network.provideHttpClient(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    public InAppVerifierJob inAppVerifierJob() {
      // Uses the cached KinoTvApiClient from id 29, which is a different binding from the unscoped
      // KinoTvApi built by kinoTvApi().
      return appModule.provideInappVerifier(provideKinoTvApiProvider.get());
    }

    public KinoTvApi kinoTvApi() {
      // Nine arguments, each built or fetched on every call. One call runs appVersion() twice and
      // deviceToken() twice, because updateDeviceData() builds both again.
      return dataModule.provideKinoTvApi(clientConfig(), requestSettings(), urlConfig(), deviceToken(), provideSettingsProvider.get(), settingModule.provideDeviceModel(), updateDeviceData(), httpClient(), appVersion());
    }

    @SuppressWarnings("unchecked")
    public Map<String, javax.inject.Provider<WorkerAssistedFactory<? extends ListenableWorker>>> mapOfStringAndProviderOfWorkerAssistedFactoryOfListenableWorker() {
      // Keys are fully qualified worker class names, which HiltWorkerFactory matches against the
      // class name it is asked to create. Moving or renaming a worker class without updating its
      // key leaves that worker without a factory, and ImmutableMap.of throws
      // IllegalArgumentException on duplicate keys.
      return ImmutableMap.<String, javax.inject.Provider<WorkerAssistedFactory<? extends ListenableWorker>>>of("ru.obsavel.android.tv.recommendation.MoviesContentUpdateWorker", ((Provider) moviesContentUpdateWorker_AssistedFactoryProvider), "ru.obsavel.android.tv.recommendation.NewsContentUpdateWorker", ((Provider) newsContentUpdateWorker_AssistedFactoryProvider), "ru.obsavel.android.tv.util.UpdateBroadcastsWorker", ((Provider) updateBroadcastsWorker_AssistedFactoryProvider), "ru.obsavel.android.tv.recommendation.ViewsUpdateWorker", ((Provider) viewsUpdateWorker_AssistedFactoryProvider));
    }

    public MediascopeEventCounterApi mediascopeEventCounterApi() {
      return new MediascopeEventCounterApi(httpClient());
    }

    public MovieInteractor movieInteractor() {
      // Unscoped: the sign-out fragment, the service, two view models and the movies worker each
      // get their own MovieInteractor over the shared repository and settings.
      return new MovieInteractor(kinoContentRepositoryProvider.get(), provideSettingsProvider.get());
    }

    public Orbit4reactive orbit4reactive() {
      return settingModule.provideOrbit4Reactive(provideSettingsProvider.get());
    }

    public RealTimeStatisticApi realTimeStatisticApi() {
      return new RealTimeStatisticApi(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), httpClient(), deviceId());
    }

    public RealTimeTracker realTimeTracker() {
      // Each call builds a new RealTimeStatisticApi, with its own HTTP client and device id, and
      // passes it to the player module.
      return playerModule.provideRealTimeTracker(realTimeStatisticApi());
    }

    public RequestSettings requestSettings() {
      // Unboxes the two cached Boolean flags; the providers never produce null, because cases 4
      // and 5 box a primitive through Boolean.valueOf.
      return dataModule.provideUserSettings(provideSettingsProvider.get(), provideModularSupportedProvider.get().booleanValue(), provideWiseplayProvider.get().booleanValue(), userDataStorageProvider.get());
    }

    public UpdateDeviceData updateDeviceData() {
      // Builds its own AppVersion and DeviceToken on each call instead of taking them from the
      // caller.
      return settingModule.provideDeviceData(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), provideAppConfigProvider.get(), appVersion(), deviceToken());
    }

    public UrlConfig urlConfig() {
      // Combines the cached AppConfig and SettingsRepository; the UrlConfig object itself is
      // rebuilt on each call.
      return dataModule.provideUrlConfig(provideAppConfigProvider.get(), provideSettingsProvider.get());
    }

    /**
     * Singleton-level dispatcher: every binding on the root component is one case, keyed by the id
     * passed from initialize() or initialize2().
     */
    public static final class SwitchingProvider<T> implements Provider<T> {
      public final SingletonCImpl singletonCImpl;

      public final int id;

      public SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // ru.obsavel.android.config.AppConfig 
          // AppConfig depends on nothing else in the graph, which is why settings, client config
          // and URL config can all build on it.
          return (T) singletonCImpl.tvAppConfigModule.provideAppConfig();

          case 1: // ru.obsavel.android.tv.recommendation.MoviesContentUpdateWorker_AssistedFactory 
          // The anonymous factory holds only singletonCImpl; each create() call builds a new
          // worker with a new MovieInteractor, using the context and parameters supplied by the
          // worker factory.
          return (T) new MoviesContentUpdateWorker_AssistedFactory() {
            @Override
            public MoviesContentUpdateWorker create(Context appContext, WorkerParameters params) {
              return new MoviesContentUpdateWorker(appContext, params, singletonCImpl.movieInteractor());
            }
          };

          case 2: // ru.obsavel.android.dao.storage.KinoContentRepository 
          // Built once thanks to DoubleCheck. The KinoTvApi passed here is made by the unscoped
          // kinoTvApi() and stays with this repository for the app's lifetime.
          return (T) new KinoContentRepository(singletonCImpl.kinoTvApi(), singletonCImpl.ramDataCacheImplProvider.get(), singletonCImpl.provideSettingsProvider.get());

          case 3: // ru.obsavel.android.dao.SettingsRepository 
          // SettingsRepository needs AppConfig, so the first settings get() also triggers case 0
          // if it has not already run.
          return (T) singletonCImpl.appModule.provideSettings(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideAppConfigProvider.get());

          case 4: // java.lang.Boolean 
          // Boxed through Boolean.valueOf so the cached value is a non-null Boolean that
          // requestSettings() can unbox.
          return (T) Boolean.valueOf(singletonCImpl.dataModule.provideModularSupported());

          case 5: // java.lang.Boolean 
          return (T) Boolean.valueOf(singletonCImpl.dataModule.provideWiseplay(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule)));

          case 6: // ru.obsavel.android.dao.UserDataStorage 
          return (T) new UserDataStorage(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 7: // ru.obsavel.android.dao.storage.RamDataCacheImpl 
          return (T) new RamDataCacheImpl();

          case 8: // ru.obsavel.android.tv.recommendation.NewsContentUpdateWorker_AssistedFactory 
          return (T) new NewsContentUpdateWorker_AssistedFactory() {
            @Override
            public NewsContentUpdateWorker create(Context appContext, WorkerParameters params) {
              // Each news worker receives the shared ChannelOneContentRepository, so it works on
              // the same cache the UI reads.
              return new NewsContentUpdateWorker(appContext, params, singletonCImpl.channelOneContentRepositoryProvider.get());
            }
          };

          case 9: // ru.obsavel.android.dao.storage.ChannelOneContentRepository 
          // The RAM cache passed here is the same RamDataCacheImpl given to KinoContentRepository
          // in case 2, so both repositories share one in-memory cache.
          return (T) new ChannelOneContentRepository(singletonCImpl.channelOneApi(), singletonCImpl.ramDataCacheImplProvider.get(), singletonCImpl.favoriteProjectPreferencesProvider.get());

          case 10: // ru.obsavel.android.dao.storage.FavoriteProjectPreferences 
          return (T) new FavoriteProjectPreferences(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 11: // ru.obsavel.android.tv.util.UpdateBroadcastsWorker_AssistedFactory 
          return (T) new UpdateBroadcastsWorker_AssistedFactory() {
            @Override
            public UpdateBroadcastsWorker create(Context appContext, WorkerParameters params) {
              // Reads scheduleInteractorProvider at create() time, so the worker shares the cached
              // interactor from case 12.
              return new UpdateBroadcastsWorker(appContext, params, singletonCImpl.scheduleInteractorProvider.get());
            }
          };

          case 12: // ru.obsavel.android.tv.ui.fragment.schedule.ScheduleInteractor 
          // This cached ScheduleInteractor serves MainFragment, InitActivity, ScheduleViewModel
          // and the broadcasts worker.
          return (T) new ScheduleInteractor(singletonCImpl.channelOneContentRepositoryProvider.get(), singletonCImpl.provideSettingsProvider.get());

          case 13: // ru.obsavel.android.tv.recommendation.ViewsUpdateWorker_AssistedFactory 
          return (T) new ViewsUpdateWorker_AssistedFactory() {
            @Override
            public ViewsUpdateWorker create(Context appContext, WorkerParameters params) {
              return new ViewsUpdateWorker(appContext, params, singletonCImpl.userRepositoryProvider.get(), singletonCImpl.channelOneViewRepositoryProvider.get(), singletonCImpl.kinoContentRepositoryProvider.get());
            }
          };

          case 14: // ru.obsavel.android.UserRepository 
          // Building UserRepository also builds SubtitleSettingRepository (case 15) and
          // UserDataStorage (case 6) if they do not exist yet.
          return (T) new UserRepository(singletonCImpl.kinoTvApi(), singletonCImpl.userDataStorageProvider.get(), singletonCImpl.provideSettingsProvider.get(), singletonCImpl.subtitleSettingRepositoryProvider.get());

          case 15: // ru.obsavel.android.SubtitleSettingRepository 
          return (T) new SubtitleSettingRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 16: // ru.obsavel.android.dao.storage.ChannelOneViewRepository 
          // Depends on ChannelOneAuthApi (case 17), which in turn needs UserRepository (case 14),
          // so the first get() here can build all three.
          return (T) new ChannelOneViewRepository(singletonCImpl.channelOneAuthApiProvider.get(), singletonCImpl.channelOneApi());

          case 17: // ru.obsavel.android.dao.api.ChannelOneAuthApi 
          // Takes the cached UserRepository, so authentication reads the same user state as the
          // rest of the app.
          return (T) new ChannelOneAuthApi(singletonCImpl.userRepositoryProvider.get(), singletonCImpl.httpClient(), singletonCImpl.provideSettingsProvider.get(), singletonCImpl.provideAppConfigProvider.get());

          case 18: // ru.obsavel.android.tv.util.playback.NetworkSpeedProber 
          return (T) new NetworkSpeedProber();

          case 19: // ru.obsavel.android.tv.util.analytics.AppMetricaProfileObserver 
          return (T) new AppMetricaProfileObserver(singletonCImpl.userRepositoryProvider.get());

          case 20: // ru.obsavel.android.admodule.AdManager 
          // The ad manager is built with SocioDemographicsStorage (case 21); the same storage
          // instance is shared with SocioDemographicsRepository in case 40.
          return (T) singletonCImpl.playerModule.provideAdManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.socioDemographicsStorageProvider.get());

          case 21: // ru.obsavel.android.dao.storage.SocioDemographicsStorage 
          return (T) new SocioDemographicsStorage(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 22: // ru.obsavel.android.parental.ParentalControlRepositoryImpl 
          // Each get() on this case builds a new object; caching comes only from the DoubleCheck
          // wrapper stored in provideParentalControlProvider.
          return (T) new ParentalControlRepositoryImpl(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.kinoTvApi(), singletonCImpl.userRepositoryProvider.get());

          case 23: // ru.obsavel.android.tv.player.vod.VodBalancerRepository 
          return (T) new VodBalancerRepository();

          case 24: // ru.obsavel.android.dao.MovieRepository 
          // Reads movieDataCacheProvider, so every consumer of MovieRepository sees one shared
          // MovieDataCache.
          return (T) new MovieRepository(singletonCImpl.userRepositoryProvider.get(), singletonCImpl.kinoTvApi(), singletonCImpl.movieDataCacheProvider.get());

          case 25: // ru.obsavel.android.dao.MovieDataCache 
          return (T) new MovieDataCache();

          case 26: // ru.obsavel.android.rating.MovieRatingInteractor 
          // Both rating and view-time interactors take the cached MovieRepository, so a rating
          // change and a view-time update go through the same repository.
          return (T) new MovieRatingInteractor(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.kinoTvApi(), singletonCImpl.movieRepositoryProvider.get());

          case 27: // ru.obsavel.android.rating.MovieViewTimeInteractor 
          return (T) new MovieViewTimeInteractor(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.userRepositoryProvider.get(), singletonCImpl.kinoContentRepositoryProvider.get(), singletonCImpl.movieRepositoryProvider.get());

          case 28: // ru.obsavel.android.tv.ui.daydream.DayDreamManager 
          return (T) new DayDreamManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideSettingsProvider.get());

          case 29: // ru.obsavel.android.dao.api.KinoTvApiClient 
          // The KinoTvApiClient comes from appModule with its own AppVersion, separate from the
          // DataModule path used by kinoTvApi().
          return (T) singletonCImpl.appModule.provideKinoTvApi(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideAppConfigProvider.get(), singletonCImpl.provideSettingsProvider.get(), singletonCImpl.appVersion());

          case 30: // ru.obsavel.android.viewmodels.SubtitlesInteractor 
          return (T) new SubtitlesInteractor(singletonCImpl.subtitleSettingRepositoryProvider.get(), singletonCImpl.userRepositoryProvider.get(), singletonCImpl.kinoTvApi());

          case 31: // ru.obsavel.android.tv.util.playback.PlaybackStartupHintStore 
          return (T) new PlaybackStartupHintStore(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 32: // ru.obsavel.android.tv.player.PlaybackResolvedUriStore 
          return (T) new PlaybackResolvedUriStore();

          case 33: // ru.obsavel.android.tv.player.PlayerFeedbackManager 
          // Builds the error-log chain once: errorLogRepository() → errorLogApi() → httpClient(),
          // since this case is cached.
          return (T) new PlayerFeedbackManager(singletonCImpl.errorLogRepository());

          case 34: // ru.obsavel.android.tv.util.playback.PlayerDataSourceFactoryProvider 
          return (T) new PlayerDataSourceFactoryProvider();

          case 35: // ru.obsavel.android.tv.util.analytics.AppMetricaRevenueService 
          // AppMetricaRevenueService has id 35 but needs the API with id 36; initialize2 assigns
          // id 36's provider first, though either order works because both are read lazily.
          return (T) new AppMetricaRevenueService(singletonCImpl.appMetricaRevenueApiProvider.get(), singletonCImpl.provideAppConfigProvider.get());

          case 36: // ru.obsavel.android.dao.api.AppMetricaRevenueApi 
          return (T) new AppMetricaRevenueApi(singletonCImpl.httpClient(), singletonCImpl.provideAppConfigProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 37: // ru.obsavel.android.tv.loader.MovieBackgroundSettings 
          return (T) new MovieBackgroundSettings(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 38: // ru.obsavel.android.tv.ui.cardview.FavoriteHintRepository 
          return (T) new FavoriteHintRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 39: // ru.obsavel.android.dao.storage.ChannelOneFavoriteRepository 
          return (T) new ChannelOneFavoriteRepository(singletonCImpl.channelOneAuthApiProvider.get(), singletonCImpl.channelOneApi());

          case 40: // ru.obsavel.android.dao.storage.SocioDemographicsRepository 
          // Combines the cached API (case 41) and storage (case 21); the storage is the same
          // instance the ad manager holds.
          return (T) new SocioDemographicsRepository(singletonCImpl.socioDemographicsApiProvider.get(), singletonCImpl.socioDemographicsStorageProvider.get());

          case 41: // ru.obsavel.android.dao.api.SocioDemographicsApi 
          return (T) new SocioDemographicsApi(singletonCImpl.httpClient(), singletonCImpl.provideAppConfigProvider.get());

          // Ids outside 0 to 41 throw AssertionError, which is where a new provider field with an
          // unmatched id would fail on its first get().
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
