/*
 * Fills three fields of an AboutStepFragment from Dagger providers. The component makes one
 * injector through create. Each injectMembers call then pulls a value from every provider and
 * hands it to a static per-field setter, which assigns it straight into the fragment. Callers that
 * already hold a resolved value can call the static setters directly.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import ru.obsavel.android.config.AppConfig;
import ru.obsavel.android.dao.SettingsRepository;
import ru.obsavel.android.dao.api.KinoTvApi;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class AboutStepFragment_MembersInjector implements MembersInjector<AboutStepFragment> {
  // Providers are stored rather than values, so every injectMembers call resolves its dependencies
  // again. Whether that yields a shared or new object depends on the binding, not on this class.
  public final Provider<SettingsRepository> settingsRepositoryProvider;

  public final Provider<KinoTvApi> kinoTvApiProvider;

  public final Provider<AppConfig> appConfigProvider;

  public AboutStepFragment_MembersInjector(Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<KinoTvApi> kinoTvApiProvider, Provider<AppConfig> appConfigProvider) {
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.kinoTvApiProvider = kinoTvApiProvider;
    this.appConfigProvider = appConfigProvider;
  }

  public static MembersInjector<AboutStepFragment> create(
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<KinoTvApi> kinoTvApiProvider, Provider<AppConfig> appConfigProvider) {
    return new AboutStepFragment_MembersInjector(settingsRepositoryProvider, kinoTvApiProvider, appConfigProvider);
  }

  // Fields are filled in a fixed order: settingsRepository, then kinoTvApi, then appConfig.
  @Override
  public void injectMembers(AboutStepFragment instance) {
    injectSettingsRepository(instance, settingsRepositoryProvider.get());
    injectKinoTvApi(instance, kinoTvApiProvider.get());
    injectAppConfig(instance, appConfigProvider.get());
  }

  // Assigns the field directly, so the fragment's settingsRepository must stay visible to this
  // package. The annotation records which field is targeted.
  @InjectedFieldSignature("ru.obsavel.android.tv.ui.fragment.guideStep.AboutStepFragment.settingsRepository")
  public static void injectSettingsRepository(AboutStepFragment instance,
      SettingsRepository settingsRepository) {
    instance.settingsRepository = settingsRepository;
  }

  // Same direct assignment rule as the other setters, for kinoTvApi.
  @InjectedFieldSignature("ru.obsavel.android.tv.ui.fragment.guideStep.AboutStepFragment.kinoTvApi")
  public static void injectKinoTvApi(AboutStepFragment instance, KinoTvApi kinoTvApi) {
    instance.kinoTvApi = kinoTvApi;
  }

  // Same direct assignment rule, for appConfig.
  @InjectedFieldSignature("ru.obsavel.android.tv.ui.fragment.guideStep.AboutStepFragment.appConfig")
  public static void injectAppConfig(AboutStepFragment instance, AppConfig appConfig) {
    instance.appConfig = appConfig;
  }
}
