/*
 * Hilt entry point installed in the activity component. Hilt_ProfileActivity casts its generated
 * component to this interface inside inject.
 */
package ru.obsavel.android.tv.ui.activity.profile;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ProfileActivity.class
)
@InstallIn({ActivityComponent.class})
@GeneratedEntryPoint
public interface ProfileActivity_GeneratedInjector {
  void injectProfileActivity(ProfileActivity profileActivity);
}
