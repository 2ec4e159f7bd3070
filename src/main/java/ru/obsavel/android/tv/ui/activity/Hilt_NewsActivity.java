/*
 * Injects the fields of NewsActivity once its context becomes available, using the component that
 * generatedComponent, inherited from BaseActivity, returns. Both constructors register the same
 * listener, so injection does not depend on which one ran.
 */
package ru.obsavel.android.tv.ui.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

/**
 * Hilt base for NewsActivity, whose base class BaseActivity owns the component manager; this one
 * only injects NewsActivity once a context is available.
 */
public abstract class Hilt_NewsActivity extends BaseActivity {
  public boolean injected = false;

  public Hilt_NewsActivity() {
    // The constructor without arguments passes null to the Integer constructor of BaseActivity.
    super(null);
    _initHiltInternal();
  }

  public Hilt_NewsActivity(Integer integer) {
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
    // Repeated calls do nothing, so fields are injected only once.
    if (injected) {
      return;
    }
    injected = true;
    // The component is cast to the NewsActivity injector and this to NewsActivity, so only
    // NewsActivity may extend this class.
    NewsActivity_GeneratedInjector injector = ((NewsActivity_GeneratedInjector) generatedComponent());
    NewsActivity self = (NewsActivity) this;
    injector.injectNewsActivity(self);
  }
}
