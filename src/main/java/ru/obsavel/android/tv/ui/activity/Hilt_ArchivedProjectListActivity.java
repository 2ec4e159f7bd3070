package ru.obsavel.android.tv.ui.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

/**
 * A generated base class to be extended by the @dagger.hilt.android.AndroidEntryPoint annotated class.If using the
 * Gradle plugin, this is swapped as the base class via bytecode transformation.
 *
 * @hide
 */
public abstract class Hilt_ArchivedProjectListActivity extends BaseActivity {
  /**
   * Base class that injects ArchivedProjectListActivity once, as soon as a context is available.
   */
  public boolean injected = false;

  public Hilt_ArchivedProjectListActivity() {
    super(null);
    _initHiltInternal();
  }

  @SuppressWarnings("initialization")
  // Suppress errors around the soon to be initialized generated code.
  private void _initHiltInternal() {
    // Injection waits for the context, because the component cannot be built during construction.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  public void inject() {
    // Guards against injecting twice if inject() is called again.
    if (injected) {
      return;
    }
    injected = true;
    ArchivedProjectListActivity_GeneratedInjector injector = ((ArchivedProjectListActivity_GeneratedInjector)   generatedComponent());
    ArchivedProjectListActivity self = (ArchivedProjectListActivity) this;
    injector.injectArchivedProjectListActivity(self);
  }

  /**
   * Passes the Integer through to BaseActivity and still registers injection.
   */
  public Hilt_ArchivedProjectListActivity(Integer integer) {
    super(integer);
    _initHiltInternal();
  }
}
