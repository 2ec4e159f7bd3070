/*
 * Dagger factory for NewCardPayMethod. Each get resolves the settings and user repositories and
 * the application-qualified Context, then delegates to PayModule.provideNewCardMethod. How those
 * three values become the method's optional presenter is decided inside the module method. Nothing
 * is cached here, so each get call reaches the module again.
 */
package ru.obsavel.android.tv.di;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.obsavel.android.UserRepository;
import ru.obsavel.android.dao.SettingsRepository;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PayModule_ProvideNewCardMethodFactory implements Factory<NewCardPayMethod> {
  public final PayModule module;

  public final Provider<SettingsRepository> settingsRepositoryProvider;

  public final Provider<UserRepository> userRepositoryProvider;

  // Resolves the @ApplicationContext binding, as declared by the qualifier metadata on the class.
  public final Provider<Context> contextProvider;

  public PayModule_ProvideNewCardMethodFactory(PayModule module,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider, Provider<Context> contextProvider) {
    this.module = module;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public NewCardPayMethod get() {
    // Resolves providers in parameter order before the module call. Any provider failure aborts
    // construction.
    return provideNewCardMethod(module, settingsRepositoryProvider.get(), userRepositoryProvider.get(), contextProvider.get());
  }

  // Only records the providers. None is called until get.
  public static PayModule_ProvideNewCardMethodFactory create(PayModule module,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider, Provider<Context> contextProvider) {
    return new PayModule_ProvideNewCardMethodFactory(module, settingsRepositoryProvider, userRepositoryProvider, contextProvider);
  }

  // Static helper used by get. The argument order must match provideNewCardMethod's parameters.
  public static NewCardPayMethod provideNewCardMethod(PayModule instance,
      SettingsRepository settingsRepository, UserRepository userRepository, Context context) {
    return instance.provideNewCardMethod(settingsRepository, userRepository, context);
  }
}
