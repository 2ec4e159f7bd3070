/*
 * Sits between EnterPhoneFragment and PromocodeEnterPhoneFragment so that the fragment is injected
 * through Hilt. Both onAttach overloads build the component context wrapper once and then call
 * inject. inject runs the injection only on its first call, guarded by the injected flag.
 * getContext and onGetLayoutInflater hand out context wrappers that FragmentComponentManager
 * creates around this fragment.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import ru.obsavel.android.tv.ui.fragment.enterPhone.EnterPhoneFragment;

public abstract class Hilt_PromocodeEnterPhoneFragment extends EnterPhoneFragment {
  public ContextWrapper componentContext;

  public boolean injected = false;

  public boolean disableGetContextFix;

  @CallSuper
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext_2();
    inject();
  }

  @CallSuper
  @MainThread
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedActivityContext = componentContext;
    // If a wrapper already exists, it must wrap the activity that is attaching now; otherwise
    // checkState fails, since the wrapper is never rebuilt and would keep the earlier activity.
    Preconditions.checkState(wrappedActivityContext == null || FragmentComponentManager.findActivity(wrappedActivityContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext_2();
    inject();
  }

  private void initializeComponentContext_2() {
    if(componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix  = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // While the base context is null, this returns null unless the fix is disabled, in which case
    // it falls through to the stored wrapper.
    if(super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext_2();
    return componentContext;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater original = super.onGetLayoutInflater(savedInstanceState);
    // The inflater is cloned onto a wrapper around the original inflater, so inflation uses this
    // fragment's wrapper context.
    LayoutInflater cloned = original.cloneInContext(FragmentComponentManager.createContextWrapper(original, this));
    return cloned;
  }

  @Override
  public void inject() {
    if (!injected) {
      injected = true;
      ((PromocodeEnterPhoneFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectPromocodeEnterPhoneFragment(UnsafeCasts.unsafeCast(this));
    }
  }
}
