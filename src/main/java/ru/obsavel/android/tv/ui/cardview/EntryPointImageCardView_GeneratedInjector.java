/*
 * Hilt entry point installed in the view component; through it Hilt injects dependencies into an
 * EntryPointImageCardView instance.
 */
package ru.obsavel.android.tv.ui.cardview;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ViewComponent.class)
@OriginatingElement(
    topLevelClass = EntryPointImageCardView.class
)
public interface EntryPointImageCardView_GeneratedInjector {
  /**
   * Hilt calls this with the view so that its injected members are filled from the view component.
   */
  void injectEntryPointImageCardView(EntryPointImageCardView entryPointImageCardView);
}
