/*
 * Hilt entry point in the activity component through which a RatingActivity receives its injected
 * fields; the component implements injectRatingActivity.
 */
package ru.obsavel.android.tv.player.movie;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = RatingActivity.class
)
@InstallIn({ActivityComponent.class})
@GeneratedEntryPoint
public interface RatingActivity_GeneratedInjector {
  void injectRatingActivity(RatingActivity ratingActivity);
}
