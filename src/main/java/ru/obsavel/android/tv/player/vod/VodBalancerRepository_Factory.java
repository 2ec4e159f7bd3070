/*
 * Dagger factory that supplies VodBalancerRepository objects through one shared factory object,
 * which a lazily loaded holder class keeps.
 */
package ru.obsavel.android.tv.player.vod;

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
public final class VodBalancerRepository_Factory implements Factory<VodBalancerRepository> {
  // This code builds a new repository on every call. It does no caching of its own.
  @Override
  public VodBalancerRepository get() {
    return newInstance();
  }

  public static VodBalancerRepository_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static VodBalancerRepository newInstance() {
    return new VodBalancerRepository();
  }

  // Holder idiom: the JVM sets INSTANCE when this class is first used, so create() needs no
  // locking.
  public static final class InstanceHolder {
    public static final VodBalancerRepository_Factory INSTANCE = new VodBalancerRepository_Factory();
  }
}
