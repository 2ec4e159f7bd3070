/*
 * Hilt base for BaseActivity, built on NavigatedActivity. Each constructor registers a listener
 * that calls inject once the context is available. componentManager lazily creates the
 * ActivityComponentManager used by both inject and the view model factory. onCreate and onDestroy
 * set and clear the saved-state handle holder. inject only resolves the component and casts types;
 * it assigns no fields.
 */
package ru.obsavel.android.tv.ui.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import ru.obsavel.android.tv.ui.util.NavigatedActivity;

/**
 * Hilt base for BaseActivity. inject() casts this to BaseActivity, so only that class may extend
 * it.
 */
public abstract class Hilt_BaseActivity extends NavigatedActivity implements GeneratedComponentManagerHolder {
   public volatile ActivityComponentManager componentManager;
   public final Object componentManagerLock = new Object();
   public boolean injected = false;

   public Hilt_BaseActivity() {
      // Delegates with a null layout id so the listener is registered in one place; the cast
      // selects the Integer overload.
      this((Integer)null);
   }

   public Hilt_BaseActivity(Integer layoutId) {
      super(layoutId);
      this._initHiltInternal();
   }

   private final void _initHiltInternal() {
      // ComponentActivity fires this from its onCreate, so the component exists by the time
      // subclass code after super.onCreate runs.
      this.addOnContextAvailableListener(new OnContextAvailableListener() {
         public void onContextAvailable(Context context) {
            Hilt_BaseActivity.this.inject();
         }
      });
   }

   private final void initSavedStateHandleHolders() {
      if (this.componentManager().getSavedStateHandleHolder().isInvalid()) {
         this.componentManager().getSavedStateHandleHolder().setExtras(this.getDefaultViewModelCreationExtras());
      }
   }

   public final ActivityComponentManager componentManager() {
      if (this.componentManager == null) {
         synchronized (this.componentManagerLock) {
            if (this.componentManager == null) {
               // Created under the lock after a second check, so racing callers still share one
               // manager; createComponentManager can be overridden to supply a different one.
               this.componentManager = this.createComponentManager();
            }
         }
      }

      return this.componentManager;
   }

   public ActivityComponentManager createComponentManager() {
      return new ActivityComponentManager(this);
   }

   public final Object generatedComponent() {
      return this.componentManager().generatedComponent();
   }

   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
   }

   public void inject() {
      if (!this.injected) {
         this.injected = true;
         // Nothing is injected into this activity; only the types are checked
         BaseActivity_GeneratedInjector injector = (BaseActivity_GeneratedInjector)this.generatedComponent();
         BaseActivity activity = (BaseActivity)this;
      }

   }

   @CallSuper
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.initSavedStateHandleHolders();
   }

   public void onDestroy() {
      // Runs after super.onDestroy; the manager already exists at this point because onCreate
      // created it.
      super.onDestroy();
      this.componentManager().getSavedStateHandleHolder().clear();
   }
}
