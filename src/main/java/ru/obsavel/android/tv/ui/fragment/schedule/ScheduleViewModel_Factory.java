/*
 * Builds ScheduleViewModel for Dagger from three dependencies: the schedule interactor, an
 * Orbit4reactive object and the application context. get pulls one value from each stored provider
 * and passes all three to newInstance in constructor order. The static create and newInstance
 * methods let a component build the factory or the view model without calling get.
 */
package ru.obsavel.android.tv.ui.fragment.schedule;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.obsavel.android.dao.api.Orbit4reactive;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class ScheduleViewModel_Factory implements Factory<ScheduleViewModel> {
  public final Provider<ScheduleInteractor> scheduleInteractorProvider;

  /**
   * Supplies the Orbit4reactive dependency, passed as the view model's second constructor
   * argument.
   */
  public final Provider<Orbit4reactive> isOrbit4StateFlowProvider;

  public final Provider<Context> applicationContextProvider;

  public ScheduleViewModel_Factory(Provider<ScheduleInteractor> scheduleInteractorProvider,
      Provider<Orbit4reactive> isOrbit4StateFlowProvider,
      Provider<Context> applicationContextProvider) {
    this.scheduleInteractorProvider = scheduleInteractorProvider;
    this.isOrbit4StateFlowProvider = isOrbit4StateFlowProvider;
    this.applicationContextProvider = applicationContextProvider;
  }

  @Override
  public ScheduleViewModel get() {
    // All three providers are queried on each call, so each new view model gets the instances
    // their bindings yield at that moment; the interactor is the shared one because of its
    // Singleton scope.
    return newInstance(scheduleInteractorProvider.get(), isOrbit4StateFlowProvider.get(), applicationContextProvider.get());
  }

  public static ScheduleViewModel_Factory create(
      Provider<ScheduleInteractor> scheduleInteractorProvider,
      Provider<Orbit4reactive> isOrbit4StateFlowProvider,
      Provider<Context> applicationContextProvider) {
    return new ScheduleViewModel_Factory(scheduleInteractorProvider, isOrbit4StateFlowProvider, applicationContextProvider);
  }

  /**
   * Argument order must stay in step with the ScheduleViewModel constructor.
   */
  public static ScheduleViewModel newInstance(ScheduleInteractor scheduleInteractor,
      Orbit4reactive isOrbit4StateFlow, Context applicationContext) {
    return new ScheduleViewModel(scheduleInteractor, isOrbit4StateFlow, applicationContext);
  }
}
