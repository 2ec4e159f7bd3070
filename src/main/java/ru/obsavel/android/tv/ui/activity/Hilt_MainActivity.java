/*
 * Injects the fields of MainActivity once its context becomes available, using the component that
 * generatedComponent, inherited from BaseActivity, returns. Both constructors register the
 * listener; the one without arguments passes null on to BaseActivity.
 */
package ru.obsavel.android.tv.ui.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

/**
 * Hilt base for MainActivity, whose base class BaseActivity owns the component manager; this one
 * only injects MainActivity once a context is available.
 */
public abstract class Hilt_MainActivity extends BaseActivity {
  public boolean injected = false;

  public Hilt_MainActivity() {
    super(null);
    _initHiltInternal();
  }

  public Hilt_MainActivity(Integer integer) {
    super(integer);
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
    // The flag is set before injecting, so repeated calls return early.
    if (injected) {
      return;
    }
    injected = true;
    // The component is cast to the MainActivity injector and this to MainActivity, so only
    // MainActivity may extend this class.
    MainActivity_GeneratedInjector injector = ((MainActivity_GeneratedInjector) generatedComponent());
    MainActivity self = (MainActivity) this;
    injector.injectMainActivity(self);
  }
}
