/*
 * Dagger factory that obtains a Ktor HttpClient from the Network module's provideHttpClient, using
 * the application Context. get() resolves the Context and passes it with the module to the static
 * provideHttpClient. No scope is recorded, so each get() asks the module for a client again.
 */
package ru.obsavel.android.modules.base;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.ktor.client.HttpClient;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class Network_ProvideHttpClientFactory implements Factory<HttpClient> {
  public final Network module;

  public final Provider<Context> contextProvider;

  public Network_ProvideHttpClientFactory(Network module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public HttpClient get() {
    return provideHttpClient(module, contextProvider.get());
  }

  public static Network_ProvideHttpClientFactory create(Network module,
      Provider<Context> contextProvider) {
    return new Network_ProvideHttpClientFactory(module, contextProvider);
  }

  /**
   * Lets component code call the module directly, without a factory instance.
   */
  public static HttpClient provideHttpClient(Network instance, Context context) {
    return instance.provideHttpClient(context);
  }
}
