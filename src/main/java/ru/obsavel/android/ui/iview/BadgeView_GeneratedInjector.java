/*
 * Hilt entry point, installed in the view component, through which a BadgeView gets its injected
 * members.
 */
package ru.obsavel.android.ui.iview;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = BadgeView.class
)
@GeneratedEntryPoint
@InstallIn(ViewComponent.class)
public interface BadgeView_GeneratedInjector {
  void injectBadgeView(BadgeView badgeView);
}
