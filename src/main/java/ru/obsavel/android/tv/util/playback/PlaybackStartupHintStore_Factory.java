/*
 * Dagger factory for PlaybackStartupHintStore, built from a Context provider. The qualifier
 * metadata marks that context as the application context. get() resolves the provider and passes
 * the context to newInstance, creating a new store on each call.
 */
package ru.obsavel.android.tv.util.playback;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
public final class PlaybackStartupHintStore_Factory implements Factory<PlaybackStartupHintStore> {
  public final Provider<Context> contextProvider;

  public PlaybackStartupHintStore_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PlaybackStartupHintStore get() {
    // The context is fetched again on every call rather than cached here.
    return newInstance(contextProvider.get());
  }

  public static PlaybackStartupHintStore_Factory create(Provider<Context> contextProvider) {
    return new PlaybackStartupHintStore_Factory(contextProvider);
  }

  public static PlaybackStartupHintStore newInstance(Context context) {
    return new PlaybackStartupHintStore(context);
  }
}
