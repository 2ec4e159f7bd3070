/*
 * Dagger factory for NetworkSpeedProber, which has no dependencies. One shared factory serves
 * every caller, but each get() still builds a new prober.
 */
package ru.obsavel.android.tv.util.playback;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@DaggerGenerated
@QualifierMetadata
public final class NetworkSpeedProber_Factory implements Factory<NetworkSpeedProber> {
  public NetworkSpeedProber_Factory() {
  }

  public NetworkSpeedProber_Factory(int i) {
  }

  @Override
  public NetworkSpeedProber get() {
    return newInstance();
  }

  public static NetworkSpeedProber_Factory create() {
    // The holder class is initialized on first access, so INSTANCE is created lazily, once per
    // class loader.
    return InstanceHolder.INSTANCE;
  }

  public static NetworkSpeedProber newInstance() {
    return new NetworkSpeedProber();
  }

  public static final class InstanceHolder {
    public static final NetworkSpeedProber_Factory INSTANCE = new NetworkSpeedProber_Factory();
  }
}
