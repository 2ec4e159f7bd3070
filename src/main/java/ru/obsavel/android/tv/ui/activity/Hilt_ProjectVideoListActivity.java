/*
 * Abstract base for the project video list screen: both constructors pass a layout id (or null) to
 * BaseActivity and then register a context-available listener that calls inject(). The public
 * injected flag lets inject() act only on its first call.
 */
package ru.obsavel.android.tv.ui.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public abstract class Hilt_ProjectVideoListActivity extends BaseActivity {
  public boolean injected = false;

  public Hilt_ProjectVideoListActivity() {
    super(null);
    _initHiltInternal();
  }

  public Hilt_ProjectVideoListActivity(Integer contentLayoutId) {
    super(contentLayoutId);
    _initHiltInternal();
  }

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
    // The flag is set before the component lookup, so any repeated call returns at once.
    if (!injected) {
      injected = true;
      ProjectVideoListActivity_GeneratedInjector injector = (ProjectVideoListActivity_GeneratedInjector) generatedComponent();
      ProjectVideoListActivity activity = (ProjectVideoListActivity) this;
    }
  }
}
