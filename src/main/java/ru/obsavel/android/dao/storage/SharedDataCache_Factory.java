/*
 * Creates SharedDataCache from a Context supplied through a Provider; get() fetches the Context on
 * every call and forwards it to the constructor through newInstance.
 */
package ru.obsavel.android.dao.storage;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Records that the Context dependency is qualified as the application context; the scope is
 * Singleton, but this factory itself caches nothing.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SharedDataCache_Factory implements Factory<SharedDataCache> {
  public final Provider<Context> contextProvider;

  public SharedDataCache_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedDataCache get() {
    return newInstance(contextProvider.get());
  }

  public static SharedDataCache_Factory create(Provider<Context> contextProvider) {
    return new SharedDataCache_Factory(contextProvider);
  }

  public static SharedDataCache newInstance(Context context) {
    return new SharedDataCache(context);
  }
}
