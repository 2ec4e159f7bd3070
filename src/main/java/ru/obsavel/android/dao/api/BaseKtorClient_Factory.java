/*
 * Supplies BaseKtorClient instances by wrapping a Ktor HttpClient provider. get fetches one
 * HttpClient and passes it to the BaseKtorClient constructor through newInstance.
 */
package ru.obsavel.android.dao.api;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.ktor.client.HttpClient;

import javax.inject.Provider;

/**
 * The empty scope metadata means the binding has no scope, so get builds a new BaseKtorClient on
 * every call from whatever HttpClient the provider returns.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class BaseKtorClient_Factory implements Factory<BaseKtorClient> {
  public final Provider<HttpClient> httpClientProvider;

  public BaseKtorClient_Factory(Provider<HttpClient> httpClientProvider) {
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public BaseKtorClient get() {
    return newInstance(httpClientProvider.get());
  }

  public static BaseKtorClient_Factory create(Provider<HttpClient> httpClientProvider) {
    return new BaseKtorClient_Factory(httpClientProvider);
  }

  public static BaseKtorClient newInstance(HttpClient httpClient) {
    return new BaseKtorClient(httpClient);
  }
}
