/*
 * Declares the single method through which the service component fills the injected fields of
 * UpdateRecommendationsService; Hilt_UpdateRecommendationsService.inject casts its component to
 * this type to call it.
 */
package ru.obsavel.android.tv.recommendation;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point that Hilt's component implements to inject UpdateRecommendationsService.
 */
@OriginatingElement(
    topLevelClass = UpdateRecommendationsService.class
)
@GeneratedEntryPoint
@InstallIn(ServiceComponent.class)
public interface UpdateRecommendationsService_GeneratedInjector {
  void injectUpdateRecommendationsService(UpdateRecommendationsService updateRecommendationsService);
}
