/*
 * Sets the AppConfig field of a SelectApiFragment. injectMembers takes one value from the stored
 * provider and passes it to the static setter, which other code can also call directly with a
 * value of its own.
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
public final class SelectApiFragment_MembersInjector implements MembersInjector<SelectApiFragment> {
  public final Provider<AppConfig> appConfigProvider;

  public SelectApiFragment_MembersInjector(Provider<AppConfig> appConfigProvider) {
    this.appConfigProvider = appConfigProvider;
  }

  public static MembersInjector<SelectApiFragment> create(Provider<AppConfig> appConfigProvider) {
    return new SelectApiFragment_MembersInjector(appConfigProvider);
  }

  @Override
  public void injectMembers(SelectApiFragment instance) {
    // get() runs fresh on every injection, so whether fragments share one AppConfig depends on how
    // the binding is scoped, not on this class.
    injectAppConfig(instance, appConfigProvider.get());
  }

  @InjectedFieldSignature("ru.obsavel.android.tv.ui.fragment.guideStep.SelectApiFragment.appConfig")
  public static void injectAppConfig(SelectApiFragment instance, AppConfig appConfig) {
    instance.appConfig = appConfig;
  }
}
