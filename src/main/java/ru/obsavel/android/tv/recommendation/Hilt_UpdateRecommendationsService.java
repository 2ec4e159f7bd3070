/*
 * Lets Hilt inject UpdateRecommendationsService. onCreate calls inject, which takes the component
 * from a lazily created ServiceComponentManager, casts it to
 * UpdateRecommendationsService_GeneratedInjector and injects this service once. The manager is
 * created once per instance and shared by generatedComponent and inject.
 */
package ru.obsavel.android.tv.recommendation;

import android.app.IntentService;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base for UpdateRecommendationsService. inject() casts this to UpdateRecommendationsService,
 * so only that class may extend it.
 */
@SuppressWarnings("deprecation")
public abstract class Hilt_UpdateRecommendationsService extends IntentService implements GeneratedComponentManagerHolder {
  public volatile ServiceComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  public Hilt_UpdateRecommendationsService(String name) {
    super(name);
  }

  @CallSuper
  @Override
  public void onCreate() {
    // Injected before super.onCreate, so the fields are set before any intent is handled.
    inject();
    super.onCreate();
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  @Override
  public final ServiceComponentManager componentManager() {
    // Double-checked locking on componentManagerLock with a volatile field, so only one manager is
    // created even when threads race.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public void inject() {
    // The flag is set before injecting, so a repeated or nested call returns without injecting
    // again.
    if (!injected) {
      injected = true;
      ((UpdateRecommendationsService_GeneratedInjector) generatedComponent()).injectUpdateRecommendationsService(UnsafeCasts.<UpdateRecommendationsService>unsafeCast(this));
    }
  }
}
