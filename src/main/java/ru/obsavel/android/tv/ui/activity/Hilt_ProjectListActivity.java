/*
 * Injects the fields of ProjectListActivity once its context becomes available, using the
 * component that generatedComponent, inherited from BaseActivity, returns. Both constructors
 * register the listener; the one without arguments passes null on to BaseActivity.
 */
package ru.obsavel.android.tv.ui.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

/**
 * Hilt base for ProjectListActivity, whose base class BaseActivity owns the component manager; this
 * one only injects ProjectListActivity once a context is available.
 */
public abstract class Hilt_ProjectListActivity extends BaseActivity {
  public boolean injected = false;

  public Hilt_ProjectListActivity() {
    // The null goes to the Integer constructor of BaseActivity.
    super(null);
    _initHiltInternal();
  }

  public Hilt_ProjectListActivity(Integer integer) {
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
    // The component is cast to the ProjectListActivity injector and this to ProjectListActivity,
    // so only ProjectListActivity may extend this class.
    ProjectListActivity_GeneratedInjector injector = ((ProjectListActivity_GeneratedInjector) generatedComponent());
    ProjectListActivity self = (ProjectListActivity) this;
    injector.injectProjectListActivity(self);
  }
}
