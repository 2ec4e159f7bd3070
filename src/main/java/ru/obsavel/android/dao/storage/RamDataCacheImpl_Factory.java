/*
 * Creates RamDataCacheImpl objects, which need no dependencies, so the factory has no fields and
 * create() hands out one shared factory instead of allocating new ones.
 */
package ru.obsavel.android.dao.storage;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RamDataCacheImpl_Factory implements Factory<RamDataCacheImpl> {
  public RamDataCacheImpl_Factory() {}

  public RamDataCacheImpl_Factory(int ignored) {}

  @Override
  public RamDataCacheImpl get() {
    return newInstance();
  }

  public static RamDataCacheImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RamDataCacheImpl newInstance() {
    return new RamDataCacheImpl();
  }

  // Holder class: the JVM initialises INSTANCE on first access through create(), not when the
  // outer factory class loads, and the factory holds no state, so one instance serves all callers.
  public static final class InstanceHolder {
    public static final RamDataCacheImpl_Factory INSTANCE = new RamDataCacheImpl_Factory(0);
  }
}
