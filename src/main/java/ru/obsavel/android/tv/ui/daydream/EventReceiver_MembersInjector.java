/*
 * Fills the dayDreamManager field of an EventReceiver: injectMembers takes one manager from the
 * provider and passes it to the static setter, which assigns the field directly. The field
 * signature string names the exact field written and must match it if that field is renamed.
 */
package ru.obsavel.android.tv.ui.daydream;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class EventReceiver_MembersInjector implements MembersInjector<EventReceiver> {
  public final Provider<DayDreamManager> dayDreamManagerProvider;

  public EventReceiver_MembersInjector(Provider<DayDreamManager> dayDreamManagerProvider) {
    this.dayDreamManagerProvider = dayDreamManagerProvider;
  }

  public static MembersInjector<EventReceiver> create(
      Provider<DayDreamManager> dayDreamManagerProvider) {
    return new EventReceiver_MembersInjector(dayDreamManagerProvider);
  }

  @Override
  public void injectMembers(EventReceiver instance) {
    // Each call asks the provider for a value, so repeated injection asks for a new manager each
    // time.
    injectDayDreamManager(instance, dayDreamManagerProvider.get());
  }

  @InjectedFieldSignature("ru.obsavel.android.tv.ui.daydream.EventReceiver.dayDreamManager")
  public static void injectDayDreamManager(EventReceiver instance,
      DayDreamManager dayDreamManager) {
    // Direct assignment requires the receiver's field to be visible from this package.
    instance.dayDreamManager = dayDreamManager;
  }
}
