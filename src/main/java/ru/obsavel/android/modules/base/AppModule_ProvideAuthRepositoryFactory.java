/*
 * Supplies AuthRepository by delegating to AppModule.provideAuthRepository, passing a Context and
 * a KinoApi taken from the stored providers. The module is held directly rather than through a
 * provider, so one AppModule object serves every call.
 */
package ru.obsavel.android.modules.base;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.obsavel.android.AuthRepository;
import ru.obsavel.android.dao.api.KinoApi;

@DaggerGenerated
public final class AppModule_ProvideAuthRepositoryFactory implements Factory<AuthRepository> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<KinoApi> kinoApiProvider;

  public AppModule_ProvideAuthRepositoryFactory(AppModule module,
      Provider<Context> contextProvider, Provider<KinoApi> kinoApiProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.kinoApiProvider = kinoApiProvider;
  }

  @Override
  public AuthRepository get() {
    return provideAuthRepository(module, contextProvider.get(), kinoApiProvider.get());
  }

  public static AppModule_ProvideAuthRepositoryFactory create(AppModule module,
      Provider<Context> contextProvider, Provider<KinoApi> kinoApiProvider) {
    return new AppModule_ProvideAuthRepositoryFactory(module, contextProvider, kinoApiProvider);
  }

  public static AuthRepository provideAuthRepository(AppModule instance, Context context,
      KinoApi kinoApi) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null. A
    // null binding therefore fails here instead of later, where the repository is used.
    return Preconditions.checkNotNullFromProvides(instance.provideAuthRepository(context, kinoApi));
  }
}
