/*
 * Fills the three injected fields of a PromocodeGuidlineFragment. Each dependency is held as a
 * provider, and injectMembers asks each provider for a value only when it runs. It then hands that
 * value to a static per-field setter, and each setter can also be called alone to set one field.
 */
package ru.obsavel.android.tv.ui.activity.promocode;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import ru.obsavel.android.UserRepository;
import ru.obsavel.android.dao.SettingsRepository;
import ru.obsavel.android.dao.api.KinoTvApi;

@QualifierMetadata
@DaggerGenerated
public final class PromocodeGuidlineFragment_MembersInjector implements MembersInjector<PromocodeGuidlineFragment> {
  public final Provider<SettingsRepository> settingsRepositoryProvider;

  public final Provider<UserRepository> userRepositoryProvider;

  public final Provider<KinoTvApi> kinoTvApiProvider;

  public PromocodeGuidlineFragment_MembersInjector(
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider, Provider<KinoTvApi> kinoTvApiProvider) {
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.kinoTvApiProvider = kinoTvApiProvider;
  }

  /**
   * Only wraps the given providers; no dependency is requested until injectMembers runs.
   */
  public static MembersInjector<PromocodeGuidlineFragment> create(
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider, Provider<KinoTvApi> kinoTvApiProvider) {
    return new PromocodeGuidlineFragment_MembersInjector(settingsRepositoryProvider, userRepositoryProvider, kinoTvApiProvider);
  }

  @Override
  public void injectMembers(PromocodeGuidlineFragment instance) {
    // Fields are set in a fixed order: settings, user, then API. get() is called on every
    // injection, so whether instances are shared between fragments depends on each provider's
    // binding.
    injectSettingsRepository(instance, settingsRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
    injectKinoTvApi(instance, kinoTvApiProvider.get());
  }

  /**
   * Assigns the field directly, so the field must be visible from this package, and a repeated
   * call replaces the earlier value.
   */
  @InjectedFieldSignature("ru.obsavel.android.tv.ui.activity.promocode.PromocodeGuidlineFragment.settingsRepository")
  public static void injectSettingsRepository(PromocodeGuidlineFragment instance,
      SettingsRepository settingsRepository) {
    instance.settingsRepository = settingsRepository;
  }

  @InjectedFieldSignature("ru.obsavel.android.tv.ui.activity.promocode.PromocodeGuidlineFragment.userRepository")
  public static void injectUserRepository(PromocodeGuidlineFragment instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  @InjectedFieldSignature("ru.obsavel.android.tv.ui.activity.promocode.PromocodeGuidlineFragment.kinoTvApi")
  public static void injectKinoTvApi(PromocodeGuidlineFragment instance, KinoTvApi kinoTvApi) {
    instance.kinoTvApi = kinoTvApi;
  }
}
