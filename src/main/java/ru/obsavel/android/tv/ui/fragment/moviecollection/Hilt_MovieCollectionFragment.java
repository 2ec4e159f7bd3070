/*
 * Connects a plain Fragment to a per-fragment dependency component and fills
 * MovieCollectionFragment's members. On attach it makes and keeps one wrapper around the host
 * context. inject() casts the component from the lazily built FragmentComponentManager to
 * MovieCollectionFragment_GeneratedInjector. Anything that asks this fragment for a context, a
 * layout inflater or a default view-model factory is pointed at that component.
 */
package ru.obsavel.android.tv.ui.fragment.moviecollection;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base for MovieCollectionFragment. inject() casts this to MovieCollectionFragment, so only
 * that class may extend it.
 */
public abstract class Hilt_MovieCollectionFragment extends Fragment implements GeneratedComponentManagerHolder {
  /**
   * Created once on first attach and reused, so later contexts never replace it.
   */
  public ContextWrapper componentContext;

  public boolean disableGetContextFix;

  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  @CallSuper
  @Override
  public void onAttach(Context context) {
    // For an activity host this call runs onAttach(Activity) first, which already makes the
    // wrapper and injects, so the two calls below find their work done.
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  @CallSuper
  @MainThread
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Example: attach to activity A makes the wrapper from A. Re-attach to A passes, but a
    // retained fragment attached to a new activity B fails, because the wrapper still finds A.
    Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  private void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // Read from the same host context as the wrapper and never again, because this block runs
      // only while componentContext is null.
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater original = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated here reach the fragment's component through the wrapped context.
    return original.cloneInContext(FragmentComponentManager.createContextWrapper(original, this));
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public void inject() {
    if (!injected) {
      // Flipped before the injector call, so the second inject() from the nested onAttach path
      // returns at once.
      injected = true;
      ((MovieCollectionFragment_GeneratedInjector) generatedComponent()).injectMovieCollectionFragment(UnsafeCasts.<MovieCollectionFragment>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
