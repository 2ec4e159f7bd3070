/*
 * Keeps App's singleton component in an ApplicationComponentManager, which builds the component
 * from the supplier below on first request and gives it the application as its context. onCreate
 * injects App through that component before the rest of application start-up runs.
 */
package ru.obsavel.android.tv;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base for App: owns the singleton component and injects App before its onCreate body runs.
 */
public abstract class Hilt_App extends Application implements GeneratedComponentManagerHolder {
  public boolean injected = false;

  /**
   * The manager is the only caller of this supplier, so the component does not exist until
   * generatedComponent is first requested.
   */
  public final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerApp_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_App.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    // Injected first, so App's fields are set when its onCreate body runs after super.onCreate().
    hiltInternalInject();
    super.onCreate();
  }

  public void hiltInternalInject() {
    // The flag limits injection to one pass, even if hiltInternalInject is called again.
    if (!injected) {
      injected = true;
      ((App_GeneratedInjector) generatedComponent()).injectApp(UnsafeCasts.<App>unsafeCast(this));
    }
  }
}
