/*
 * Dagger factory for PlayerDataSourceFactoryProvider, which needs no arguments. create() returns
 * one lazily initialized shared factory from a holder class. Each get() still constructs a new
 * provider, and this class keeps no instance.
 */
package ru.obsavel.android.tv.util.playback;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class PlayerDataSourceFactoryProvider_Factory implements Factory<PlayerDataSourceFactoryProvider> {
  public PlayerDataSourceFactoryProvider_Factory() {
  }

  public PlayerDataSourceFactoryProvider_Factory(int i) {
  }

  @Override
  public PlayerDataSourceFactoryProvider get() {
    return newInstance();
  }

  public static PlayerDataSourceFactoryProvider_Factory create() {
    // The holder's INSTANCE is created when InstanceHolder is first loaded, on the first create()
    // call.
    return InstanceHolder.INSTANCE;
  }

  public static PlayerDataSourceFactoryProvider newInstance() {
    return new PlayerDataSourceFactoryProvider();
  }

  public static final class InstanceHolder {
    public static final PlayerDataSourceFactoryProvider_Factory INSTANCE = new PlayerDataSourceFactoryProvider_Factory();
  }
}
