/*
 * Builds NewsContentUpdateWorker objects by joining the per-run context and parameters with a
 * ChannelOneContentRepository taken from an injected provider. The assisted factory calls get(),
 * which ends in the static newInstance() constructor call.
 */
package ru.obsavel.android.tv.recommendation;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.obsavel.android.dao.storage.ChannelOneContentRepository;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NewsContentUpdateWorker_Factory {
  public final Provider<ChannelOneContentRepository> repositoryProvider;

  public NewsContentUpdateWorker_Factory(
      Provider<ChannelOneContentRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  // The provider is asked on every call. Whether workers share one repository depends on that
  // provider's scope.
  public NewsContentUpdateWorker get(Context appContext, WorkerParameters params) {
    return newInstance(appContext, params, repositoryProvider.get());
  }

  public static NewsContentUpdateWorker_Factory create(
      Provider<ChannelOneContentRepository> repositoryProvider) {
    return new NewsContentUpdateWorker_Factory(repositoryProvider);
  }

  public static NewsContentUpdateWorker newInstance(Context appContext, WorkerParameters params,
      ChannelOneContentRepository repository) {
    return new NewsContentUpdateWorker(appContext, params, repository);
  }
}
