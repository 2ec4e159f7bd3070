/*
 * Connects a view's focus to a ComposeFocusRestorationHostController. The view is made focusable,
 * each focus change is forwarded, and one posted call reports the current state.
 */
package ru.obsavel.android.tv.ui.util;

import android.view.View;

import org.jetbrains.annotations.NotNull;

public final class ComposeFocusRestorationHostKt {
   public static final void bindComposeFocusRestorationHost(@NotNull View view, @NotNull ComposeFocusRestorationHostController controller) {
      view.setFocusable(true);
      view.setFocusableInTouchMode(true);
      view.setOnFocusChangeListener((v, hasFocus) -> onFocusChanged(controller, v, hasFocus));
      // Report the focus state the view has once it is attached
      view.post(
         () -> syncFocus(controller, view)
      );
   }

   private static final void onFocusChanged(ComposeFocusRestorationHostController controller, View v, boolean hasFocus) {
      controller.onHostFocusChanged(hasFocus);
   }

   private static final void syncFocus(ComposeFocusRestorationHostController controller, View view) {
      // A view that already held focus before the listener was set still bumps the version here,
      // since the controller starts out unfocused.
      controller.onHostFocusChanged(view.hasFocus());
   }
}
