package ru.obsavel.android.tv.ui.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

/**
 * A generated base class to be extended by the @dagger.hilt.android.AndroidEntryPoint annotated class.If using the
 * Gradle plugin, this is swapped as the base class via bytecode transformation.
 *
 * @hide
 */
public abstract class Hilt_BrowseProjectsActivity extends BaseActivity {
  /**
   * Base class that injects BrowseProjectsActivity once, as soon as a context is available.
   */
  public boolean injected = false;

  public Hilt_BrowseProjectsActivity() {
    super(null);
    _initHiltInternal();
  }

  @SuppressWarnings("initialization")
  // Suppress errors around the soon to be initialized generated code.
  private void _initHiltInternal() {
    // Injection runs when a context is available, before onCreate, so fields are set in time.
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
    BrowseProjectsActivity_GeneratedInjector injector = ((BrowseProjectsActivity_GeneratedInjector)   generatedComponent());
    BrowseProjectsActivity self = (BrowseProjectsActivity) this;
    injector.injectBrowseProjectsActivity(self);
  }

  public Hilt_BrowseProjectsActivity(Integer integer) {
    super(integer);
    _initHiltInternal();
  }
}
