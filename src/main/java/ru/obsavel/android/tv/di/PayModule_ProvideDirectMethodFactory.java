/*
 * Dagger factory for DirectPayMethod. Each get resolves a DirectClient, the settings and user
 * repositories, and a Context, then passes them to PayModule.provideDirectMethod. The Context
 * binding carries the Hilt application-context qualifier, so the method is built with an
 * application-scoped context rather than an activity. Providers are queried on every call, with no
 * caching in this class.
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
import ru.obsavel.android.pay.DirectClient;
import ru.obsavel.android.tv.payment.DirectPayMethod;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PayModule_ProvideDirectMethodFactory implements Factory<DirectPayMethod> {
  public final PayModule module;

  // Typically backed by the DirectClient factory, so building a method can also trigger building a
  // client.
  public final Provider<DirectClient> directClientProvider;

  public final Provider<SettingsRepository> settingsRepositoryProvider;

  public final Provider<UserRepository> userRepositoryProvider;

  // Per the qualifier metadata on the class, this resolves the @ApplicationContext binding.
  public final Provider<Context> contextProvider;

  public PayModule_ProvideDirectMethodFactory(PayModule module,
      Provider<DirectClient> directClientProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider, Provider<Context> contextProvider) {
    this.module = module;
    this.directClientProvider = directClientProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public DirectPayMethod get() {
    // Dependencies are resolved in parameter order. An exception from one stops the rest and the
    // module call.
    return provideDirectMethod(module, directClientProvider.get(), settingsRepositoryProvider.get(), userRepositoryProvider.get(), contextProvider.get());
  }

  // Only stores the providers. Resolution waits until get.
  public static PayModule_ProvideDirectMethodFactory create(PayModule module,
      Provider<DirectClient> directClientProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider, Provider<Context> contextProvider) {
    return new PayModule_ProvideDirectMethodFactory(module, directClientProvider, settingsRepositoryProvider, userRepositoryProvider, contextProvider);
  }

  // Static helper shared by get and direct callers. The argument order must match the module
  // method.
  public static DirectPayMethod provideDirectMethod(PayModule instance, DirectClient directClient,
      SettingsRepository settingsRepository, UserRepository userRepository, Context context) {
    return instance.provideDirectMethod(directClient, settingsRepository, userRepository, context);
  }
}
