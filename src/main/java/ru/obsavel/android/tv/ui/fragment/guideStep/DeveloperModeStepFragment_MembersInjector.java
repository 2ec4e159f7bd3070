/*
 * Fills the appConfig field of a DeveloperModeStepFragment from a stored provider. injectMembers
 * asks the provider for a value on every call and hands it to the static setter.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import ru.obsavel.android.config.AppConfig;

@QualifierMetadata
@DaggerGenerated
public final class DeveloperModeStepFragment_MembersInjector implements MembersInjector<DeveloperModeStepFragment> {
  public final Provider<AppConfig> appConfigProvider;

  public DeveloperModeStepFragment_MembersInjector(Provider<AppConfig> appConfigProvider) {
    this.appConfigProvider = appConfigProvider;
  }

  public static MembersInjector<DeveloperModeStepFragment> create(
      Provider<AppConfig> appConfigProvider) {
    return new DeveloperModeStepFragment_MembersInjector(appConfigProvider);
  }

  @Override
  public void injectMembers(DeveloperModeStepFragment instance) {
    // The provider is first queried here, at injection time, so building the injector with create
    // does not yet require an AppConfig.
    injectAppConfig(instance, appConfigProvider.get());
  }

  @InjectedFieldSignature("ru.obsavel.android.tv.ui.fragment.guideStep.DeveloperModeStepFragment.appConfig")
  public static void injectAppConfig(DeveloperModeStepFragment instance, AppConfig appConfig) {
    instance.appConfig = appConfig;
  }
}
