package ru.obsavel.android.tv.ui.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

/**
 * A generated base class to be extended by the @dagger.hilt.android.AndroidEntryPoint annotated class.If using the
 * Gradle plugin, this is swapped as the base class via bytecode transformation.
 *
 * @hide
 */
public abstract class Hilt_InitActivity extends BaseActivity {
  /**
   * Base class that injects InitActivity once, as soon as a context is available.
   */
  public boolean injected = false;

  public Hilt_InitActivity() {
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
    // Repeated calls do nothing, so fields are injected only once.
    if (injected) {
      return;
    }
    injected = true;
    InitActivity_GeneratedInjector injector = ((InitActivity_GeneratedInjector)   generatedComponent());
    InitActivity self = (InitActivity) this;
    injector.injectInitActivity(self);
  }

  public Hilt_InitActivity(Integer integer) {
    super(integer);
    _initHiltInternal();
  }
}
