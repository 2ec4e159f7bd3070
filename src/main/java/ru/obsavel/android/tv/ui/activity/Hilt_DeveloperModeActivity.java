/*
 * Hilt base for DeveloperModeActivity. Each constructor registers a listener that calls inject
 * once the context is available. componentManager lazily creates the ActivityComponentManager used
 * by inject and by the view model factory. onCreate and onDestroy fill and clear the saved-state
 * handle holder. inject only resolves the component and checks the casts.
 */
package ru.obsavel.android.tv.ui.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_DeveloperModeActivity extends FragmentActivity implements GeneratedComponentManagerHolder {
   /**
    * Volatile because the first null check runs outside the lock, so a manager set by one thread
    * is visible to the others.
    */
   public volatile ActivityComponentManager componentManager;
   public final Object componentManagerLock = new Object();
   public boolean injected = false;

   public Hilt_DeveloperModeActivity() {
      this._initHiltInternal();
   }

   public Hilt_DeveloperModeActivity(int contentLayoutId) {
      super(contentLayoutId);
      this._initHiltInternal();
   }

   private final void _initHiltInternal() {
      // Dispatched from ComponentActivity's onCreate, so injection finishes inside super.onCreate,
      // before subclass setup code.
      this.addOnContextAvailableListener(new OnContextAvailableListener() {
         public void onContextAvailable(Context context) {
            Hilt_DeveloperModeActivity.this.inject();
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
      // Wraps the superclass factory with Hilt's activity factory, so Hilt view models get their
      // dependencies from this activity's component and the rest fall back to the superclass
      // factory.
      return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
   }

   public void inject() {
      if (!this.injected) {
         this.injected = true;
         // Nothing is injected into this activity; only the types are checked
         DeveloperModeActivity_GeneratedInjector injector = (DeveloperModeActivity_GeneratedInjector)this.generatedComponent();
         // Throws ClassCastException at the first onCreate if a class other than
         // DeveloperModeActivity extends this one.
         DeveloperModeActivity activity = (DeveloperModeActivity)this;
      }

   }

   @CallSuper
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.initSavedStateHandleHolders();
   }

   public void onDestroy() {
      super.onDestroy();
      this.componentManager().getSavedStateHandleHolder().clear();
   }
}
