/*
 * Creates a LocalViewRepository from an Android Context for Dagger. get pulls the Context from the
 * stored provider and passes it to newInstance, which calls the constructor.
 */
package ru.obsavel.android.dao.storage;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class LocalViewRepository_Factory implements Factory<LocalViewRepository> {
  private final Provider<Context> contextProvider;

  public LocalViewRepository_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LocalViewRepository get() {
    // Nothing is cached here, so each call returns a new repository.
    return newInstance(contextProvider.get());
  }

  public static LocalViewRepository_Factory create(Provider<Context> contextProvider) {
    return new LocalViewRepository_Factory(contextProvider);
  }

  public static LocalViewRepository newInstance(Context context) {
    return new LocalViewRepository(context);
  }
}
