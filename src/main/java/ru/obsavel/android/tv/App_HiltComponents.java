/*
 * Declares the dependency-injection component tree with Dagger and Hilt annotations: a singleton
 * root, a service component and an activity-retained component under it, activity and ViewModel
 * components under the retained one, fragment and view components under the activity, and a
 * view-with-fragment component under the fragment. A parent reaches each child in two ways: a
 * small module names the child subcomponent and binds its Builder to the matching Hilt builder
 * type, and the parent implements a builder entry-point interface. Bindings installed in a
 * component are visible to it and to every descendant, never to ancestors or siblings. A scope
 * annotation caches a scoped binding once per component instance.
 */
package ru.obsavel.android.tv;

import ru.obsavel.android.tv.recommendation.UpdateRecommendationsService_GeneratedInjector;
import androidx.hilt.work.HiltWrapper_WorkerFactoryModule;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivitySavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.migration.DisableInstallInCheck;

import jakarta.inject.Singleton;

import ru.obsavel.android.config.AppConfigEntryPoint;
import ru.obsavel.android.di.BadgeModule;
import ru.obsavel.android.di.DataModule;
import ru.obsavel.android.di.SettingModule;
import ru.obsavel.android.modules.base.AppModule;
import ru.obsavel.android.modules.base.Network;
import ru.obsavel.android.modules.billing.InAppBillingActivity_GeneratedInjector;
import ru.obsavel.android.parental.ParentalModule;
import ru.obsavel.android.tv.di.PayModule;
import ru.obsavel.android.tv.di.PlayerModule;
import ru.obsavel.android.tv.di.TvAppConfigModule;
import ru.obsavel.android.tv.loader.SearchLoader;
import ru.obsavel.android.tv.payment.smartpay.SberPayModule;
import ru.obsavel.android.tv.player.PlayerActivity_GeneratedInjector;
import ru.obsavel.android.tv.player.UpNextVideoSupportFragment_GeneratedInjector;
import ru.obsavel.android.tv.player.channelOne.project.ChannelOneVideoProvider;
import ru.obsavel.android.tv.player.channelOne.stream.ChannelOneStreamProvider;
import ru.obsavel.android.tv.player.movie.MoviePlayerFactoryProvider;
import ru.obsavel.android.tv.player.movie.RatingActivity_GeneratedInjector;
import ru.obsavel.android.tv.player.movie.trailer.MovieTrailerPlayerFactoryProvider;
import ru.obsavel.android.tv.player.pkvs.ChannelPlayerFactory;
import ru.obsavel.android.tv.player.pkvs.trailer.PkvsTrailerProvider;
import ru.obsavel.android.tv.recommendation.MoviesContentUpdateWorker_HiltModule;
import ru.obsavel.android.tv.recommendation.NewsContentUpdateWorker_HiltModule;
import ru.obsavel.android.tv.recommendation.ViewsUpdateWorker_HiltModule;
import ru.obsavel.android.tv.ui.OneProjectViewModel_HiltModules;
import ru.obsavel.android.tv.ui.ProjectsViewModel_HiltModules;
import ru.obsavel.android.tv.ui.activity.AboutActivity_GeneratedInjector;
import ru.obsavel.android.tv.ui.activity.ArchivedProjectListActivity_GeneratedInjector;
import ru.obsavel.android.tv.ui.activity.BaseActivity_GeneratedInjector;
import ru.obsavel.android.tv.ui.activity.BrowseProjectsActivity_GeneratedInjector;
import ru.obsavel.android.tv.ui.activity.ChannelsActivity_GeneratedInjector;
import ru.obsavel.android.tv.ui.activity.DeveloperModeActivity_GeneratedInjector;
import ru.obsavel.android.tv.ui.activity.InitActivity_GeneratedInjector;
import ru.obsavel.android.tv.ui.activity.MainActivity_GeneratedInjector;
import ru.obsavel.android.tv.ui.activity.MovieDetailsActivity_GeneratedInjector;
import ru.obsavel.android.tv.ui.activity.MoviesListActivity_GeneratedInjector;
import ru.obsavel.android.tv.ui.activity.PlaybackOverlayActivity_GeneratedInjector;
import ru.obsavel.android.tv.ui.activity.NewsActivity_GeneratedInjector;
import ru.obsavel.android.tv.ui.activity.ProfileActivity_GeneratedInjector;
import ru.obsavel.android.tv.ui.activity.ProjectDetailsActivity_GeneratedInjector;
import ru.obsavel.android.tv.ui.activity.ProjectListActivity_GeneratedInjector;
import ru.obsavel.android.tv.ui.activity.ProjectVideoListActivity_GeneratedInjector;
import ru.obsavel.android.tv.ui.activity.PurchaseStepsActivity_GeneratedInjector;
import ru.obsavel.android.tv.ui.activity.SearchActivity_GeneratedInjector;
import ru.obsavel.android.tv.ui.activity.SettingsActivity_GeneratedInjector;
import ru.obsavel.android.tv.ui.activity.SettingsViewModel_HiltModules;
import ru.obsavel.android.tv.ui.activity.SignInChannelOneActivity_GeneratedInjector;
import ru.obsavel.android.tv.ui.activity.SignInKinoActivity_GeneratedInjector;
import ru.obsavel.android.tv.ui.activity.SignInStepsActivity_GeneratedInjector;
import ru.obsavel.android.tv.ui.activity.SignOutStepsActivity_GeneratedInjector;
import ru.obsavel.android.tv.ui.activity.SubscribeStepsActivity_GeneratedInjector;
import ru.obsavel.android.tv.ui.activity.SubtitlesSelectActivity_GeneratedInjector;
import ru.obsavel.android.tv.ui.activity.SupportActivity_GeneratedInjector;
import ru.obsavel.android.tv.ui.activity.parental.ParentalControlActivity_GeneratedInjector;
import ru.obsavel.android.tv.ui.activity.parental.ParentalControlStepFragment_GeneratedInjector;
import ru.obsavel.android.tv.ui.activity.profile.ProfileFragment_GeneratedInjector;
import ru.obsavel.android.tv.ui.activity.profile.ProfileViewModel_HiltModules;
import ru.obsavel.android.tv.ui.activity.promocode.PromocodeActivity_GeneratedInjector;
import ru.obsavel.android.tv.ui.activity.promocode.PromocodeGuidlineFragment_GeneratedInjector;
import ru.obsavel.android.tv.ui.activity.promocode.PromocodeViewModel_HiltModules;
import ru.obsavel.android.tv.ui.activity.valvoroPlayer.ValvoroPlaybackActivity_GeneratedInjector;
import ru.obsavel.android.tv.ui.cardview.BaseCardView;
import ru.obsavel.android.tv.ui.cardview.EntryPointImageCardView_GeneratedInjector;
import ru.obsavel.android.tv.ui.daydream.DreamActivity_GeneratedInjector;
import ru.obsavel.android.tv.ui.daydream.EventReceiver_GeneratedInjector;
import ru.obsavel.android.tv.ui.daydream.SplashesViewModel_HiltModules;
import ru.obsavel.android.tv.ui.filter.CatalogFiltersViewModel_HiltModules;
import ru.obsavel.android.tv.ui.fragment.BannersViewModel_HiltModules;
import ru.obsavel.android.tv.ui.fragment.BrowseFragmentMainAdapterProvider_GeneratedInjector;
import ru.obsavel.android.tv.ui.fragment.BrowseProjectsFragment_GeneratedInjector;
import ru.obsavel.android.tv.ui.fragment.ChoosePaymentStepActivity_GeneratedInjector;
import ru.obsavel.android.tv.ui.fragment.EnterCreditCardActivity_GeneratedInjector;
import ru.obsavel.android.tv.ui.fragment.MainFragment_GeneratedInjector;
import ru.obsavel.android.tv.ui.fragment.MenuFragment_GeneratedInjector;
import ru.obsavel.android.tv.ui.fragment.PromoScreenFragment_GeneratedInjector;
import ru.obsavel.android.tv.ui.fragment.RubricVideosGridViewFragment_GeneratedInjector;
import ru.obsavel.android.tv.ui.fragment.SettingsBrowseFragment_GeneratedInjector;
import ru.obsavel.android.tv.ui.fragment.ViewsViewModel_HiltModules;
import ru.obsavel.android.tv.ui.fragment.channels.ChannelViewModel_HiltModules;
import ru.obsavel.android.tv.ui.fragment.channels.ChannelsBrowseFragment_GeneratedInjector;
import ru.obsavel.android.tv.ui.fragment.collections.MoviesCollectionsGridViewFragment_GeneratedInjector;
import ru.obsavel.android.tv.ui.fragment.enterPhone.ChannelOnePhoneFragment_GeneratedInjector;
import ru.obsavel.android.tv.ui.fragment.enterPhone.ChoosePaymentStepFragment_GeneratedInjector;
import ru.obsavel.android.tv.ui.fragment.enterPhone.EnterPhoneFragment_GeneratedInjector;
import ru.obsavel.android.tv.ui.fragment.enterPhone.ObsavelAuthFragment_GeneratedInjector;
import ru.obsavel.android.tv.ui.fragment.enterPhone.VerifyPhoneStepFragment_GeneratedInjector;
import ru.obsavel.android.tv.ui.fragment.guideStep.AboutStepFragment_GeneratedInjector;
import ru.obsavel.android.tv.ui.fragment.guideStep.AspectRatioStepFragment_GeneratedInjector;
import ru.obsavel.android.tv.ui.fragment.guideStep.AuthViewModel_HiltModules;
import ru.obsavel.android.tv.ui.fragment.guideStep.BackgroundTrailerStepFragment_GeneratedInjector;
import ru.obsavel.android.tv.ui.fragment.guideStep.BaseStepFragment_GeneratedInjector;
import ru.obsavel.android.tv.ui.fragment.guideStep.CreditCardViewModel_HiltModules;
import ru.obsavel.android.tv.ui.fragment.guideStep.DayDreamStepFragment_GeneratedInjector;
import ru.obsavel.android.tv.ui.fragment.guideStep.DeveloperModeStepFragment_GeneratedInjector;
import ru.obsavel.android.tv.ui.fragment.guideStep.EnterCreditCardFragment_GeneratedInjector;
import ru.obsavel.android.tv.ui.fragment.guideStep.InteractiveToggleStepFragment_GeneratedInjector;
import ru.obsavel.android.tv.ui.fragment.guideStep.OrderSeasonsStepFragment_GeneratedInjector;
import ru.obsavel.android.tv.ui.fragment.guideStep.OrderSeriesStepFragment_GeneratedInjector;
import ru.obsavel.android.tv.ui.fragment.guideStep.PaymentViewModel_HiltModules;
import ru.obsavel.android.tv.ui.fragment.guideStep.PlayerSettingsStepFragment_GeneratedInjector;
import ru.obsavel.android.tv.ui.fragment.guideStep.ProfileStepFragment_GeneratedInjector;
import ru.obsavel.android.tv.ui.fragment.guideStep.PromoScreenOnStartStepFragment_GeneratedInjector;
import ru.obsavel.android.tv.ui.fragment.guideStep.PromocodeEnterPhoneFragment_GeneratedInjector;
import ru.obsavel.android.tv.ui.fragment.guideStep.PurchaseEnterPhoneFragment_GeneratedInjector;
import ru.obsavel.android.tv.ui.fragment.guideStep.QualityStepFragment_GeneratedInjector;
import ru.obsavel.android.tv.ui.fragment.guideStep.SelectApiFragment_GeneratedInjector;
import ru.obsavel.android.tv.ui.fragment.guideStep.SettingsStepFragment_GeneratedInjector;
import ru.obsavel.android.tv.ui.fragment.guideStep.SignInEnterPhoneFragment_GeneratedInjector;
import ru.obsavel.android.tv.ui.fragment.guideStep.SignOutStepFragment_GeneratedInjector;
import ru.obsavel.android.tv.ui.fragment.guideStep.SubscribeStepFragment_GeneratedInjector;
import ru.obsavel.android.tv.ui.fragment.guideStep.SubtitlesSelectStepFragment_GeneratedInjector;
import ru.obsavel.android.tv.ui.fragment.guideStep.SubtitlesSizeStepFragment_GeneratedInjector;
import ru.obsavel.android.tv.ui.fragment.guideStep.TestInteractiveToggleStepFragment_GeneratedInjector;
import ru.obsavel.android.tv.ui.fragment.guideStep.UseStageApiFragment_GeneratedInjector;
import ru.obsavel.android.tv.ui.fragment.movieDetails.MovieDetailsFragment_GeneratedInjector;
import ru.obsavel.android.tv.ui.fragment.movieDetails.MoviesViewModel_HiltModules;
import ru.obsavel.android.tv.ui.fragment.movieFragment.MovieFragment_GeneratedInjector;
import ru.obsavel.android.tv.ui.fragment.movieFragment.MovieViewModel_HiltModules;
import ru.obsavel.android.tv.ui.fragment.moviecollection.MovieCollectionFragment_GeneratedInjector;
import ru.obsavel.android.tv.ui.fragment.news.NewsFragment_GeneratedInjector;
import ru.obsavel.android.tv.ui.fragment.news.NewsListGridViewFragment_GeneratedInjector;
import ru.obsavel.android.tv.ui.fragment.news.NewsViewModel_HiltModules;
import ru.obsavel.android.tv.ui.fragment.project.ProjectDetailsFragment_GeneratedInjector;
import ru.obsavel.android.tv.ui.fragment.project.ProjectsFragment_GeneratedInjector;
import ru.obsavel.android.tv.ui.fragment.project.ProjectsGridViewFragment_GeneratedInjector;
import ru.obsavel.android.tv.ui.fragment.project.ProjectsVideoViewModel_HiltModules;
import ru.obsavel.android.tv.ui.fragment.project.VideoGridViewFragment_GeneratedInjector;
import ru.obsavel.android.tv.ui.fragment.projectsArchived.ArchivedProjectsGridViewFragment_GeneratedInjector;
import ru.obsavel.android.tv.ui.fragment.projectsArchived.ArchivedProjectsViewModel_HiltModules;
import ru.obsavel.android.tv.ui.fragment.schedule.ScheduleViewModel_HiltModules;
import ru.obsavel.android.tv.ui.fragment.search.SearchFragment_GeneratedInjector;
import ru.obsavel.android.tv.ui.fragment.search.SearchViewModel_HiltModules;
import ru.obsavel.android.tv.ui.fragment.sport.SportFragment_GeneratedInjector;
import ru.obsavel.android.tv.ui.fragment.sport.SportViewModel_HiltModules;
import ru.obsavel.android.tv.ui.fragment.sportprojectsgrid.SportProjectsGridFragment_GeneratedInjector;
import ru.obsavel.android.tv.ui.fragment.sportprojectsgrid.SportProjectsViewModel_HiltModules;
import ru.obsavel.android.tv.ui.fragment.support.SupportFragment_GeneratedInjector;
import ru.obsavel.android.tv.ui.fragment.support.SupportViewModel_HiltModules;
import ru.obsavel.android.tv.ui.fragment.tvprogram.TvProgramFragment_GeneratedInjector;
import ru.obsavel.android.tv.ui.fragment.tvprogram.TvProgramViewModel_HiltModules;
import ru.obsavel.android.tv.util.UpdateBroadcastsWorker_HiltModule;

/**
 * Serves only as an enclosing namespace for the components and builder modules below; it is final
 * and has no fields or methods of its own.
 */
public final class App_HiltComponents {
  /**
   * Listing ServiceC under subcomponents makes ServiceC.Builder injectable in the component that
   * installs this module, which here is SingletonC. DisableInstallInCheck lets the module be named
   * by hand in a component's module list without an InstallIn annotation.
   */
  @dagger.Module(
      subcomponents = ServiceC.class
  )
  @DisableInstallInCheck
  public interface ServiceCBuilderModule {
    /**
     * Any request for Hilt's ServiceComponentBuilder type resolves to ServiceC.Builder. This
     * includes the builder entry point that SingletonC implements. Without this binding, the
     * service child would be declared but unreachable through the Hilt builder type.
     */
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * Attaches ActivityRetainedC as a child of whichever component installs this module; SingletonC
   * is the one that does.
   */
  @dagger.Module(
      subcomponents = ActivityRetainedC.class
  )
  @DisableInstallInCheck
  public interface ActivityRetainedCBuilderModule {
    /**
     * Lets a request for ActivityRetainedComponentBuilder, such as through the retained-builder
     * entry point on SingletonC, return ActivityRetainedC.Builder.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Makes ActivityC a child of ActivityRetainedC, the only component here that lists this module,
   * so each activity component sits below a retained component.
   */
  @dagger.Module(
      subcomponents = ActivityC.class
  )
  @DisableInstallInCheck
  public interface ActivityCBuilderModule {
    /**
     * Routes ActivityComponentBuilder to ActivityC.Builder; ActivityRetainedC exposes that Hilt
     * type through the activity-builder entry point it implements.
     */
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Puts ViewModelC under ActivityRetainedC rather than under ActivityC. ViewModel injection
   * therefore sees singleton and retained bindings but never activity, fragment or view bindings.
   */
  @dagger.Module(
      subcomponents = ViewModelC.class
  )
  @DisableInstallInCheck
  public interface ViewModelCBuilderModule {
    /**
     * Binds ViewModelComponentBuilder to ViewModelC.Builder so that code requesting the Hilt type
     * from the retained component gets this child's builder.
     */
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed by ActivityC, so ViewC hangs directly off an activity component and not off a
   * fragment component.
   */
  @dagger.Module(
      subcomponents = ViewC.class
  )
  @DisableInstallInCheck
  public interface ViewCBuilderModule {
    /**
     * Maps ViewComponentBuilder to ViewC.Builder; ActivityC hands that type out through the
     * view-builder entry point it implements.
     */
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed by ActivityC to make FragmentC its child; fragment injection can then use activity,
   * retained and singleton bindings.
   */
  @dagger.Module(
      subcomponents = FragmentC.class
  )
  @DisableInstallInCheck
  public interface FragmentCBuilderModule {
    /**
     * Gives FragmentComponentBuilder the concrete builder ActivityC.FragmentC uses, reached
     * through the fragment-builder entry point on ActivityC.
     */
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Installed only by FragmentC, so ViewWithFragmentC is a grandchild of ActivityC through a
   * fragment and shares nothing with ViewC except what both inherit from ActivityC.
   */
  @dagger.Module(
      subcomponents = ViewWithFragmentC.class
  )
  @DisableInstallInCheck
  public interface ViewWithFragmentCBuilderModule {
    /**
     * Lets the view-with-fragment builder entry point on FragmentC return
     * ViewWithFragmentC.Builder under the ViewWithFragmentComponentBuilder type.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Root of the tree: every binding from these modules is shared by all descendants.
   * ActivityRetainedCBuilderModule and ServiceCBuilderModule attach the two direct children, so
   * removing either cuts off its whole subtree. The worker modules and
   * HiltWrapper_WorkerFactoryModule are installed here, so workers draw only on singleton-level
   * bindings. A key bound twice across these modules, or bound again in a descendant, is reported
   * by Dagger as a duplicate when the graph is built. The entry-point interfaces let any holder of
   * this component call their accessors directly. The javax Singleton annotation is written fully
   * qualified because the jakarta import already takes the simple name.
   */
  @Component(
      modules = {
          AppModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          ApplicationContextModule.class,
          DataModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          HiltWrapper_WorkerFactoryModule.class,
          MoviesContentUpdateWorker_HiltModule.class,
          Network.class,
          NewsContentUpdateWorker_HiltModule.class,
          ParentalModule.class,
          PlayerModule.class,
          SberPayModule.class,
          SettingModule.class,
          TvAppConfigModule.class,
          UpdateBroadcastsWorker_HiltModule.class,
          ViewsUpdateWorker_HiltModule.class
      }
  )
  @Singleton
  @javax.inject.Singleton
  public abstract static class SingletonC implements App_GeneratedInjector,
      EventReceiver_GeneratedInjector,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      SearchLoader.RepositoryontentProviderEntryPoint,
      SingletonComponent,
      ChannelOneVideoProvider.ProjectFactoryProvider,
      ChannelOneVideoProvider.StreamFactoryProvider,
      ChannelOneStreamProvider.StreamFactoryProvider,
      MoviePlayerFactoryProvider.KinoFactoryProvider,
      MovieTrailerPlayerFactoryProvider.MovieTrailerFactoryProvider,
      ChannelPlayerFactory.PkvsFactoryProvider,
      PkvsTrailerProvider.PkvsTrailerFactoryProvider,
      AppConfigEntryPoint,
      GeneratedComponent {
    // Empty no-argument constructor, available as the super constructor for a concrete
    // implementation of this abstract component.
    public SingletonC() {
    }

    // The int argument is neither stored nor read, so an instance built through this constructor
    // is the same as one built through the no-argument form.
    public SingletonC(int i) {
    }
  }

  /**
   * Service-level child of SingletonC that installs no modules, so every dependency it supplies
   * comes from singleton bindings. Bindings marked ServiceScoped are cached once per instance of
   * this component. Its only injector is for UpdateRecommendationsService.
   */
  @Subcomponent
  @ServiceScoped
  public abstract static class ServiceC implements ServiceComponent,
      UpdateRecommendationsService_GeneratedInjector,
      GeneratedComponent {
    /**
     * Empty constructor; the component holds no state of its own declared here.
     */
    public ServiceC() {
    }

    /**
     * Ignores its int parameter entirely, so the two constructors are interchangeable.
     */
    public ServiceC(int i) {
    }

    /**
     * Adds nothing to ServiceComponentBuilder. Whatever that Hilt builder type requires before
     * build is exactly what callers must supply.
     */
    @Subcomponent.Builder
    public interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * Retained level between the singleton root and each activity. Besides the builder modules for
   * ActivityC and ViewModelC, it installs the lifecycle and SavedStateHandle wrapper modules and
   * the KeyModule of each ViewModel. Each KeyModule listed here pairs with the same ViewModel's
   * BindsModule in ViewModelC, so adding a ViewModel means extending both lists. Two
   * ProfileViewModel_HiltModules from different packages are installed; the second is fully
   * qualified because both share a simple name. ActivityRetainedScoped bindings are cached once
   * per instance of this component.
   */
  @Subcomponent(
      modules = {
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          ArchivedProjectsViewModel_HiltModules.KeyModule.class,
          AuthViewModel_HiltModules.KeyModule.class,
          BannersViewModel_HiltModules.KeyModule.class,
          CatalogFiltersViewModel_HiltModules.KeyModule.class,
          ChannelViewModel_HiltModules.KeyModule.class,
          CreditCardViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_ActivitySavedStateHandleModule.class,
          MovieViewModel_HiltModules.KeyModule.class,
          MoviesViewModel_HiltModules.KeyModule.class,
          NewsViewModel_HiltModules.KeyModule.class,
          OneProjectViewModel_HiltModules.KeyModule.class,
          PaymentViewModel_HiltModules.KeyModule.class,
          ProfileViewModel_HiltModules.KeyModule.class,
          ru.obsavel.android.tv.ui.fragment.guideStep.ProfileViewModel_HiltModules.KeyModule.class,
          ProjectsVideoViewModel_HiltModules.KeyModule.class,
          ProjectsViewModel_HiltModules.KeyModule.class,
          PromocodeViewModel_HiltModules.KeyModule.class,
          ScheduleViewModel_HiltModules.KeyModule.class,
          SearchViewModel_HiltModules.KeyModule.class,
          SettingsViewModel_HiltModules.KeyModule.class,
          SplashesViewModel_HiltModules.KeyModule.class,
          SportProjectsViewModel_HiltModules.KeyModule.class,
          SportViewModel_HiltModules.KeyModule.class,
          SupportViewModel_HiltModules.KeyModule.class,
          TvProgramViewModel_HiltModules.KeyModule.class,
          ViewsViewModel_HiltModules.KeyModule.class
      }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // Empty constructor for an implementation of this abstract component.
    public ActivityRetainedC() {
    }

    // The int parameter has no effect, since the body does nothing with it.
    public ActivityRetainedC(int i) {
    }

    // Empty builder that inherits its whole contract from ActivityRetainedComponentBuilder;
    // ActivityRetainedCBuilderModule binds that type to this interface.
    @Subcomponent.Builder
    public interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Activity-level child of ActivityRetainedC. Its modules attach FragmentC and ViewC and add
   * Hilt's activity and default ViewModel-factory modules. The entry points give the fragment and
   * view builders and the ViewModel factories to callers holding the activity component. Each
   * activity injector interface is served from this component's bindings plus those of the
   * retained and singleton ancestors. Two ProfileActivity injectors from different packages
   * appear, the second fully qualified for the same naming reason. ActivityScoped bindings live
   * once per instance of this component.
   */
  @Subcomponent(
      modules = {
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class,
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class
      }
  )
  @ActivityScoped
  public abstract static class ActivityC implements ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent,
      InAppBillingActivity_GeneratedInjector,
      PlayerActivity_GeneratedInjector,
      PlaybackOverlayActivity_GeneratedInjector,
      RatingActivity_GeneratedInjector,
      AboutActivity_GeneratedInjector,
      ArchivedProjectListActivity_GeneratedInjector,
      BaseActivity_GeneratedInjector,
      BrowseProjectsActivity_GeneratedInjector,
      ChannelsActivity_GeneratedInjector,
      DeveloperModeActivity_GeneratedInjector,
      InitActivity_GeneratedInjector,
      MainActivity_GeneratedInjector,
      MovieDetailsActivity_GeneratedInjector,
      MoviesListActivity_GeneratedInjector,
      NewsActivity_GeneratedInjector,
      ProfileActivity_GeneratedInjector,
      ProjectDetailsActivity_GeneratedInjector,
      ProjectListActivity_GeneratedInjector,
      ProjectVideoListActivity_GeneratedInjector,
      PurchaseStepsActivity_GeneratedInjector,
      SearchActivity_GeneratedInjector,
      SettingsActivity_GeneratedInjector,
      SignInChannelOneActivity_GeneratedInjector,
      SignInKinoActivity_GeneratedInjector,
      SignInStepsActivity_GeneratedInjector,
      SignOutStepsActivity_GeneratedInjector,
      SubscribeStepsActivity_GeneratedInjector,
      SubtitlesSelectActivity_GeneratedInjector,
      SupportActivity_GeneratedInjector,
      ParentalControlActivity_GeneratedInjector,
      ru.obsavel.android.tv.ui.activity.profile.ProfileActivity_GeneratedInjector,
      PromocodeActivity_GeneratedInjector,
      ValvoroPlaybackActivity_GeneratedInjector,
      DreamActivity_GeneratedInjector,
      ChoosePaymentStepActivity_GeneratedInjector,
      EnterCreditCardActivity_GeneratedInjector {
    // Empty no-argument constructor, matching the pattern of the other components.
    public ActivityC() {
    }

    // Unused int parameter; nothing in the body reads or keeps it.
    public ActivityC(int i) {
    }

    // No added methods beyond ActivityComponentBuilder, which ActivityCBuilderModule maps to this
    // builder.
    @Subcomponent.Builder
    public interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Leaf component that creates ViewModels, with one BindsModule per ViewModel matching the
   * KeyModule list in ActivityRetainedC, plus Hilt's ViewModel module. PayModule is installed only
   * here, so its bindings exist in this component and nowhere above it in the tree.
   * ViewModelFactoriesEntryPoint lets a holder of a built instance read the ViewModel bindings out
   * of it. ViewModelScoped bindings are cached once per instance.
   */
  @Subcomponent(
      modules = {
          ArchivedProjectsViewModel_HiltModules.BindsModule.class,
          AuthViewModel_HiltModules.BindsModule.class,
          BannersViewModel_HiltModules.BindsModule.class,
          CatalogFiltersViewModel_HiltModules.BindsModule.class,
          ChannelViewModel_HiltModules.BindsModule.class,
          CreditCardViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          MovieViewModel_HiltModules.BindsModule.class,
          MoviesViewModel_HiltModules.BindsModule.class,
          NewsViewModel_HiltModules.BindsModule.class,
          OneProjectViewModel_HiltModules.BindsModule.class,
          PayModule.class,
          PaymentViewModel_HiltModules.BindsModule.class,
          ProfileViewModel_HiltModules.BindsModule.class,
          ru.obsavel.android.tv.ui.fragment.guideStep.ProfileViewModel_HiltModules.BindsModule.class,
          ProjectsVideoViewModel_HiltModules.BindsModule.class,
          ProjectsViewModel_HiltModules.BindsModule.class,
          PromocodeViewModel_HiltModules.BindsModule.class,
          ScheduleViewModel_HiltModules.BindsModule.class,
          SearchViewModel_HiltModules.BindsModule.class,
          SettingsViewModel_HiltModules.BindsModule.class,
          SplashesViewModel_HiltModules.BindsModule.class,
          SportProjectsViewModel_HiltModules.BindsModule.class,
          SportViewModel_HiltModules.BindsModule.class,
          SupportViewModel_HiltModules.BindsModule.class,
          TvProgramViewModel_HiltModules.BindsModule.class,
          ViewsViewModel_HiltModules.BindsModule.class
      }
  )
  @ViewModelScoped
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    // Empty constructor; no fields are set.
    public ViewModelC() {
    }

    // Accepts an int that the body discards, so behaviour matches the no-argument constructor.
    public ViewModelC(int i) {
    }

    // Empty builder over ViewModelComponentBuilder, reached through the @Binds in
    // ViewModelCBuilderModule.
    @Subcomponent.Builder
    public interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * View-level child of ActivityC that installs BadgeModule. ViewWithFragmentC descends from
   * FragmentC instead, so views built through that path do not see BadgeModule bindings.
   * KinoApiProvider and the EntryPointImageCardView injector draw on BadgeModule plus the
   * activity, retained and singleton bindings. ViewScoped bindings are cached per instance of this
   * component.
   */
  @Subcomponent(
      modules = BadgeModule.class
  )
  @ViewScoped
  public abstract static class ViewC implements ViewComponent,
      BaseCardView.KinoApiProvider,
      EntryPointImageCardView_GeneratedInjector,
      GeneratedComponent {
    /**
     * Empty constructor with no initialisation.
     */
    public ViewC() {
    }

    /**
     * The int argument is ignored; both constructors leave the component in the same state.
     */
    public ViewC(int i) {
    }

    /**
     * Builder for ViewC with nothing beyond ViewComponentBuilder, exposed to ActivityC through
     * ViewCBuilderModule.
     */
    @Subcomponent.Builder
    public interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Fragment-level child of ActivityC. Its only module attaches ViewWithFragmentC, so every
   * fragment injection is satisfied from activity, retained and singleton bindings.
   * DefaultViewModelFactories.FragmentEntryPoint and the view-with-fragment builder entry point
   * are read from a fragment's component instance. FragmentScoped bindings are cached once per
   * instance.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  @FragmentScoped
  public abstract static class FragmentC implements FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      MovieDetailsFragment_GeneratedInjector,
      GeneratedComponent,
      UpNextVideoSupportFragment_GeneratedInjector,
      ParentalControlStepFragment_GeneratedInjector,
      ProfileFragment_GeneratedInjector,
      PromocodeGuidlineFragment_GeneratedInjector,
      BrowseFragmentMainAdapterProvider_GeneratedInjector,
      BrowseProjectsFragment_GeneratedInjector,
      MainFragment_GeneratedInjector,
      MenuFragment_GeneratedInjector,
      PromoScreenFragment_GeneratedInjector,
      RubricVideosGridViewFragment_GeneratedInjector,
      SettingsBrowseFragment_GeneratedInjector,
      ChannelsBrowseFragment_GeneratedInjector,
      MoviesCollectionsGridViewFragment_GeneratedInjector,
      ChannelOnePhoneFragment_GeneratedInjector,
      ChoosePaymentStepFragment_GeneratedInjector,
      EnterPhoneFragment_GeneratedInjector,
      ObsavelAuthFragment_GeneratedInjector,
      VerifyPhoneStepFragment_GeneratedInjector,
      AboutStepFragment_GeneratedInjector,
      AspectRatioStepFragment_GeneratedInjector,
      BackgroundTrailerStepFragment_GeneratedInjector,
      BaseStepFragment_GeneratedInjector,
      DayDreamStepFragment_GeneratedInjector,
      DeveloperModeStepFragment_GeneratedInjector,
      EnterCreditCardFragment_GeneratedInjector,
      InteractiveToggleStepFragment_GeneratedInjector,
      OrderSeasonsStepFragment_GeneratedInjector,
      OrderSeriesStepFragment_GeneratedInjector,
      PlayerSettingsStepFragment_GeneratedInjector,
      ProfileStepFragment_GeneratedInjector,
      PromoScreenOnStartStepFragment_GeneratedInjector,
      PromocodeEnterPhoneFragment_GeneratedInjector,
      PurchaseEnterPhoneFragment_GeneratedInjector,
      QualityStepFragment_GeneratedInjector,
      SelectApiFragment_GeneratedInjector,
      SettingsStepFragment_GeneratedInjector,
      SignInEnterPhoneFragment_GeneratedInjector,
      SignOutStepFragment_GeneratedInjector,
      SubscribeStepFragment_GeneratedInjector,
      SubtitlesSelectStepFragment_GeneratedInjector,
      SubtitlesSizeStepFragment_GeneratedInjector,
      TestInteractiveToggleStepFragment_GeneratedInjector,
      UseStageApiFragment_GeneratedInjector,
      MovieFragment_GeneratedInjector,
      MovieCollectionFragment_GeneratedInjector,
      NewsFragment_GeneratedInjector,
      NewsListGridViewFragment_GeneratedInjector,
      ProjectDetailsFragment_GeneratedInjector,
      ProjectsFragment_GeneratedInjector,
      ProjectsGridViewFragment_GeneratedInjector,
      VideoGridViewFragment_GeneratedInjector,
      ArchivedProjectsGridViewFragment_GeneratedInjector,
      SearchFragment_GeneratedInjector,
      SportFragment_GeneratedInjector,
      SportProjectsGridFragment_GeneratedInjector,
      SupportFragment_GeneratedInjector,
      TvProgramFragment_GeneratedInjector {
    // Empty no-argument constructor.
    public FragmentC() {
    }

    // Takes an int that is never used, so it builds the same empty state as the no-argument form.
    public FragmentC(int i) {
    }

    // Empty builder extending FragmentComponentBuilder; FragmentCBuilderModule binds that Hilt
    // type to it.
    @Subcomponent.Builder
    public interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Leaf under FragmentC that installs no modules and implements no injectors, so it only passes
   * on fragment, activity, retained and singleton bindings. It shares the ViewScoped annotation
   * with ViewC but is a separate component, so a ViewScoped binding is cached separately in each
   * instance of either.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * Empty constructor for the leaf view-with-fragment component.
     */
    public ViewWithFragmentC() {
    }

    /**
     * Discards its int parameter, so it behaves exactly like the no-argument constructor.
     */
    public ViewWithFragmentC(int i) {
    }

    /**
     * Builder with no added methods beyond ViewWithFragmentComponentBuilder, reached from
     * FragmentC through ViewWithFragmentCBuilderModule.
     */
    @Subcomponent.Builder
    public interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }
}
