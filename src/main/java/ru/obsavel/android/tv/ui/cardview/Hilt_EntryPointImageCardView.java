/*
 * Injects the card view as soon as it is constructed. inject asks componentManager for the view's
 * component, which creates a ViewComponentManager on first use, and then calls the component's
 * injector with this view. The injected flag makes repeat calls do nothing.
 */
package ru.obsavel.android.tv.ui.cardview;

import android.content.Context;

import androidx.leanback.widget.ImageCardView;

import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base for EntryPointImageCardView: the view is injected from its constructor, through the
 * component of the activity that its context wraps.
 */
public abstract class Hilt_EntryPointImageCardView extends ImageCardView implements GeneratedComponentManagerHolder {
  public ViewComponentManager componentManager;

  public boolean injected = false;

  public Hilt_EntryPointImageCardView(Context context) {
    super(context);
    inject();
  }

  @Override
  public final Object generatedComponent() {
    // Each call goes through componentManager, so the manager exists before the component is asked
    // for.
    return componentManager().generatedComponent();
  }

  public ViewComponentManager createComponentManager() {
    return new ViewComponentManager(this, false);
  }

  @Override
  public final ViewComponentManager componentManager() {
    if (componentManager == null) {
      componentManager = createComponentManager();
    }
    return componentManager;
  }

  public void inject() {
    // The flag is set before injecting, so a second call during or after injection skips it.
    if (!injected) {
      injected = true;
      ((EntryPointImageCardView_GeneratedInjector) generatedComponent()).injectEntryPointImageCardView(UnsafeCasts.<EntryPointImageCardView>unsafeCast(this));
    }
  }
}
