/*
 * Fills the dependency fields of an App instance through Dagger's MembersInjector contract. The
 * constructor or create captures eight providers, and injectMembers asks each one for a value once
 * per call. Each value goes to a matching static setter, which assigns it straight to the App
 * field named in its InjectedFieldSignature. The static setters can also be called on their own to
 * set a single field. Because they write the fields directly from another class, those App fields
 * cannot be private.
 */
package ru.obsavel.android.tv;

import androidx.hilt.work.HiltWorkerFactory;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import ru.obsavel.android.UserRepository;
import ru.obsavel.android.config.AppConfig;
import ru.obsavel.android.dao.SettingsRepository;
import ru.obsavel.android.dao.api.KinoTvApi;
import ru.obsavel.android.dao.storage.KinoContentRepository;
import ru.obsavel.android.tv.util.analytics.AppMetricaProfileObserver;
import ru.obsavel.android.tv.util.playback.NetworkSpeedProber;

@QualifierMetadata
@DaggerGenerated
public final class App_MembersInjector implements MembersInjector<App> {
  /**
   * Each provider is read only in injectMembers and none is null-checked here, so a null provider
   * fails there with a NullPointerException when get() is called on it.
   */
  public final Provider<HiltWorkerFactory> workerFactoryProvider;

  public final Provider<KinoContentRepository> repositoryProvider;

  public final Provider<SettingsRepository> settingsRepositoryProvider;

  public final Provider<UserRepository> userRepositoryProvider;

  public final Provider<NetworkSpeedProber> networkSpeedProberProvider;

  public final Provider<AppConfig> appConfigProvider;

  public final Provider<KinoTvApi> ktorKinoTvClientProvider;

  public final Provider<AppMetricaProfileObserver> appMetricaProfileObserverProvider;

  public App_MembersInjector(Provider<HiltWorkerFactory> workerFactoryProvider,
      Provider<KinoContentRepository> repositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<NetworkSpeedProber> networkSpeedProberProvider,
      Provider<AppConfig> appConfigProvider, Provider<KinoTvApi> ktorKinoTvClientProvider,
      Provider<AppMetricaProfileObserver> appMetricaProfileObserverProvider) {
    this.workerFactoryProvider = workerFactoryProvider;
    this.repositoryProvider = repositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.networkSpeedProberProvider = networkSpeedProberProvider;
    this.appConfigProvider = appConfigProvider;
    this.ktorKinoTvClientProvider = ktorKinoTvClientProvider;
    this.appMetricaProfileObserverProvider = appMetricaProfileObserverProvider;
  }

  /**
   * Does nothing beyond calling the constructor, and the argument order must match. Each provider
   * has a distinct type argument, so a swapped pair fails to compile rather than miswiring a
   * field.
   */
  public static MembersInjector<App> create(
      Provider<HiltWorkerFactory> workerFactoryProvider,
      Provider<KinoContentRepository> repositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<NetworkSpeedProber> networkSpeedProberProvider,
      Provider<AppConfig> appConfigProvider, Provider<KinoTvApi> ktorKinoTvClientProvider,
      Provider<AppMetricaProfileObserver> appMetricaProfileObserverProvider) {
    return new App_MembersInjector(workerFactoryProvider, repositoryProvider, settingsRepositoryProvider, userRepositoryProvider, networkSpeedProberProvider, appConfigProvider, ktorKinoTvClientProvider, appMetricaProfileObserverProvider);
  }

  /**
   * Calls get() on each provider once per injection, so whether App shares an instance with other
   * users depends on that provider's own scoping, not on this class.
   */
  @Override
  public void injectMembers(App instance) {
    // Fields are set in declaration order, one after another. If a provider's get() throws, the
    // fields after it are left unset on the instance.
    injectWorkerFactory(instance, workerFactoryProvider.get());
    injectRepository(instance, repositoryProvider.get());
    injectSettingsRepository(instance, settingsRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
    injectNetworkSpeedProber(instance, networkSpeedProberProvider.get());
    injectAppConfig(instance, appConfigProvider.get());
    injectKtorKinoTvClient(instance, ktorKinoTvClientProvider.get());
    injectAppMetricaProfileObserver(instance, appMetricaProfileObserverProvider.get());
  }

  /**
   * Every inject setter below assigns one App field directly, with no null check, and its
   * annotation names the field it writes. Passing null simply leaves that field null.
   */
  @InjectedFieldSignature("ru.obsavel.android.tv.App.workerFactory")
  public static void injectWorkerFactory(App instance, HiltWorkerFactory workerFactory) {
    instance.workerFactory = workerFactory;
  }

  @InjectedFieldSignature("ru.obsavel.android.tv.App.repository")
  public static void injectRepository(App instance, KinoContentRepository repository) {
    instance.repository = repository;
  }

  @InjectedFieldSignature("ru.obsavel.android.tv.App.settingsRepository")
  public static void injectSettingsRepository(App instance,
      SettingsRepository settingsRepository) {
    instance.settingsRepository = settingsRepository;
  }

  @InjectedFieldSignature("ru.obsavel.android.tv.App.userRepository")
  public static void injectUserRepository(App instance, UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  @InjectedFieldSignature("ru.obsavel.android.tv.App.networkSpeedProber")
  public static void injectNetworkSpeedProber(App instance,
      NetworkSpeedProber networkSpeedProber) {
    instance.networkSpeedProber = networkSpeedProber;
  }

  @InjectedFieldSignature("ru.obsavel.android.tv.App.appConfig")
  public static void injectAppConfig(App instance, AppConfig appConfig) {
    instance.appConfig = appConfig;
  }

  /**
   * The field is named ktorKinoTvClient but is typed as the KinoTvApi interface, so any
   * implementation the provider yields is accepted.
   */
  @InjectedFieldSignature("ru.obsavel.android.tv.App.ktorKinoTvClient")
  public static void injectKtorKinoTvClient(App instance, KinoTvApi ktorKinoTvClient) {
    instance.ktorKinoTvClient = ktorKinoTvClient;
  }

  @InjectedFieldSignature("ru.obsavel.android.tv.App.appMetricaProfileObserver")
  public static void injectAppMetricaProfileObserver(App instance,
      AppMetricaProfileObserver appMetricaProfileObserver) {
    instance.appMetricaProfileObserver = appMetricaProfileObserver;
  }
}
