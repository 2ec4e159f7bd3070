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
public abstract class Hilt_ChannelsActivity extends NavigatedActivity implements GeneratedComponentManagerHolder {
  /**
   * Base class that owns the Hilt component manager for ChannelsActivity and injects the activity
   * once.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  public Hilt_ChannelsActivity() {
    super(null);
    _initHiltInternal();
  }

  @SuppressWarnings("initialization")
  // Suppress errors around the soon to be initialized generated code.
  private void _initHiltInternal() {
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
    // Double-checked locking: volatile makes the field visible across threads, and the lock makes
    // sure only one manager is created.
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
    // Wraps the default factory so Hilt view models can be created for this activity.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  @CallSuper
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must run after super.onCreate so the saved state is restored before holders are set up.
    initSavedStateHandleHolders();
  }

  /**
   * Used for injecting SavedStateHandleHolder into ViewModels.
   */
  private void initSavedStateHandleHolders() {
    componentManager().initSavedStateHandleHolders();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Clears the holders after destroy so view models do not keep stale saved state.
    componentManager().clearSavedStateHandleHolders();
  }

  public void inject() {
    // Injection happens once, even when inject() is called again.
    if (injected) {
      return;
    }
    injected = true;
    ChannelsActivity_GeneratedInjector injector = ((ChannelsActivity_GeneratedInjector)   generatedComponent());
    ChannelsActivity self = (ChannelsActivity) this;
    injector.injectChannelsActivity(self);
  }

  public Hilt_ChannelsActivity(Integer integer) {
    super(integer);
    _initHiltInternal();
  }
}
