package ru.obsavel.android.tv.ui.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

/**
 * A generated base class to be extended by the @dagger.hilt.android.AndroidEntryPoint annotated class.If using the
 * Gradle plugin, this is swapped as the base class via bytecode transformation.
 *
 * @hide
 */
public abstract class Hilt_ChannelsActivity extends BaseActivity {
  /**
   * Base class that injects ChannelsActivity once, as soon as a context is available; BaseActivity
   * owns the component manager.
   */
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
