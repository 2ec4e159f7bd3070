/*
 * Hilt base for SearchActivity. Each constructor registers a listener that calls inject once the
 * context is available. componentManager lazily creates the ActivityComponentManager that inject
 * and the view model factory share. onCreate and onDestroy set and clear the saved-state handle
 * holder. inject resolves the component and checks the casts without assigning fields.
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

public abstract class Hilt_SearchActivity extends FragmentActivity implements GeneratedComponentManagerHolder {
   public volatile ActivityComponentManager componentManager;
   /**
    * A dedicated monitor used only for creating the manager, so this synchronization does not
    * contend with other locks held on the activity.
    */
   public final Object componentManagerLock = new Object();
   public boolean injected = false;

   public Hilt_SearchActivity() {
      this._initHiltInternal();
   }

   public Hilt_SearchActivity(int contentLayoutId) {
      super(contentLayoutId);
      this._initHiltInternal();
   }

   private final void _initHiltInternal() {
      this.addOnContextAvailableListener(new OnContextAvailableListener() {
         public void onContextAvailable(Context context) {
            // Dispatched from ComponentActivity's onCreate, so injection is done before subclass
            // code after super.onCreate.
            Hilt_SearchActivity.this.inject();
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
      // Wraps the superclass factory with Hilt's activity factory, so Hilt view models are built
      // from this activity's component and the others fall back to the superclass factory.
      return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
   }

   public void inject() {
      if (!this.injected) {
         this.injected = true;
         // Nothing is injected into this activity; only the types are checked
         SearchActivity_GeneratedInjector injector = (SearchActivity_GeneratedInjector)this.generatedComponent();
         // Throws ClassCastException at the first onCreate if a class other than SearchActivity
         // extends this one.
         SearchActivity activity = (SearchActivity)this;
      }

   }

   @CallSuper
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.initSavedStateHandleHolders();
   }

   public void onDestroy() {
      super.onDestroy();
      // Runs after super.onDestroy; the manager already exists here because onCreate created it.
      this.componentManager().getSavedStateHandleHolder().clear();
   }
}
