/*
 * Fills four fields of a MainFragment: settingsRepository, appConfig, scheduleInteractor and
 * userRepository. injectMembers asks each held provider once, in that order. It assigns the first
 * two straight to the fields and the last two through static setters, which can also be called on
 * their own. create() just wraps the four providers in a new injector.
 */
package ru.obsavel.android.tv.ui.fragment;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import ru.obsavel.android.UserRepository;
import ru.obsavel.android.config.AppConfig;
import ru.obsavel.android.dao.SettingsRepository;
import ru.obsavel.android.tv.ui.fragment.schedule.ScheduleInteractor;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class MainFragment_MembersInjector implements MembersInjector<MainFragment> {
  // Each provider is asked anew on every injectMembers call, so injecting again gives the fragment
  // whatever the providers return at that time.
  public final Provider<SettingsRepository> settingsRepositoryProvider;

  public final Provider<AppConfig> appConfigProvider;

  public final Provider<ScheduleInteractor> scheduleInteractorProvider;

  public final Provider<UserRepository> userRepositoryProvider;

  public MainFragment_MembersInjector(Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<AppConfig> appConfigProvider, Provider<ScheduleInteractor> scheduleInteractorProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.appConfigProvider = appConfigProvider;
    this.scheduleInteractorProvider = scheduleInteractorProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<MainFragment> create(
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<AppConfig> appConfigProvider, Provider<ScheduleInteractor> scheduleInteractorProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new MainFragment_MembersInjector(settingsRepositoryProvider, appConfigProvider, scheduleInteractorProvider, userRepositoryProvider);
  }

  @Override
  public void injectMembers(MainFragment instance) {
    // Fields are written one after another. If a provider throws, the earlier fields stay set and
    // the later ones keep their old values.
    instance.settingsRepository = settingsRepositoryProvider.get();
    instance.appConfig = appConfigProvider.get();
    // Unlike the two fields above, these two go through public static setters, which other code
    // may also use to set a single field.
    injectScheduleInteractor(instance, scheduleInteractorProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  @InjectedFieldSignature("ru.obsavel.android.tv.ui.fragment.MainFragment.scheduleInteractor")
  public static void injectScheduleInteractor(MainFragment instance,
      ScheduleInteractor scheduleInteractor) {
    instance.scheduleInteractor = scheduleInteractor;
  }

  @InjectedFieldSignature("ru.obsavel.android.tv.ui.fragment.MainFragment.userRepository")
  public static void injectUserRepository(MainFragment instance, UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
