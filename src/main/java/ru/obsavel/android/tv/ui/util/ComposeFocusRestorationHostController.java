/*
 * Turns a host view's focus changes into a counter that composables can observe.
 * onHostFocusChanged increments the version each time the host goes from unfocused to focused, and
 * focusRequestVersion exposes that count read-only.
 */
package ru.obsavel.android.tv.ui.util;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public final class ComposeFocusRestorationHostController {
   public static final int $stable = 8;
   @NotNull
   public final MutableStateFlow<Long> _focusRequestVersion = StateFlowKt.MutableStateFlow(0L);
   @NotNull
   public final StateFlow<Long> focusRequestVersion;
   /**
    * Last reported focus state. It starts false, so the first gain of focus bumps the version.
    */
   public boolean hostHasFocus;

   public ComposeFocusRestorationHostController() {
      this.focusRequestVersion = FlowKt.asStateFlow(this._focusRequestVersion);
   }

   @NotNull
   public final StateFlow<Long> getFocusRequestVersion() {
      return this.focusRequestVersion;
   }

   /**
    * Repeated reports of the same state change nothing: reports of true, true, false, true leave
    * the version at 1, 1, 1, 2.
    */
   public final void onHostFocusChanged(boolean hasFocus) {
      if (hasFocus && !this.hostHasFocus) {
         // Atomically bump the version when the host gains focus
         MutableStateFlow<Long> flow = this._focusRequestVersion;
         Long current;
         do {
            current = flow.getValue();
         } while(!flow.compareAndSet(current, current + 1L));
      }

      this.hostHasFocus = hasFocus;
   }
}
