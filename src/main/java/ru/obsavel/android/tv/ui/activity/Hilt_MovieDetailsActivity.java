/*
 * Base activity that ties MovieDetailsActivity to Hilt. It lazily creates one component manager
 * per instance and injects the activity once, when its context becomes available. It also routes
 * view model creation through Hilt's factory. onCreate hands creation extras to the saved-state
 * holder, and onDestroy clears that holder.
 */
package ru.obsavel.android.tv.ui.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import ru.obsavel.android.tv.ui.util.NavigatedActivity;

/**
 * A generated base class to be extended by the @dagger.hilt.android.AndroidEntryPoint annotated class.If using the
 * Gradle plugin, this is swapped as the base class via bytecode transformation.
 *
 * @hide
 */
public abstract class Hilt_MovieDetailsActivity extends NavigatedActivity implements GeneratedComponentManagerHolder {
  /**
   * Volatile, so the double-checked creation in componentManager makes a fully built manager
   * visible to other threads.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  public Hilt_MovieDetailsActivity() {
    super(null);
    _initHiltInternal();
  }

  @SuppressWarnings("initialization")
  // Suppress errors around the soon to be initialized generated code.
  private void _initHiltInternal() {
    // The callback fires inside the framework's onCreate, so injected members are set before
    // subclass code that follows super.onCreate.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // The first check skips the lock once the manager exists; the second check, inside the lock,
    // makes racing threads create only one manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt builds view models that are registered with it, and others fall back to the wrapped
    // default factory.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  @CallSuper
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initSavedStateHandleHolders();
  }

  /**
   * Used for injecting SavedStateHandleHolder into ViewModels.
   */
  private void initSavedStateHandleHolders() {
    // Extras are set only while the holder reports itself invalid; otherwise its current state is
    // kept.
    if (componentManager().getSavedStateHandleHolder().isInvalid()) {
      componentManager().getSavedStateHandleHolder().setExtras(getDefaultViewModelCreationExtras());
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Clears the holder after the framework's own teardown has run.
    componentManager().getSavedStateHandleHolder().clear();
  }

  public void inject() {
    // The flag turns repeat calls into no-ops, so members are injected at most once per instance.
    if (injected) {
      return;
    }
    injected = true;
    MovieDetailsActivity_GeneratedInjector injector = ((MovieDetailsActivity_GeneratedInjector)   generatedComponent());
    MovieDetailsActivity self = (MovieDetailsActivity) this;
    injector.injectMovieDetailsActivity(self);
  }

  /**
   * Passes the Integer up to NavigatedActivity and registers the same injection listener as the
   * no-argument constructor.
   */
  public Hilt_MovieDetailsActivity(Integer integer) {
    super(integer);
    _initHiltInternal();
  }
}
