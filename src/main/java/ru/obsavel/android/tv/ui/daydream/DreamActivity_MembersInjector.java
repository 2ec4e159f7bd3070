/*
 * Fills the dayDreamManager field of a DreamActivity: injectMembers takes one manager from the
 * provider and hands it to the static setter, which writes the field directly. The field signature
 * string names the exact field written, so renaming that field on the activity means this string
 * must change to match.
 */
package ru.obsavel.android.tv.ui.daydream;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class DreamActivity_MembersInjector implements MembersInjector<DreamActivity> {
  public final Provider<DayDreamManager> dayDreamManagerProvider;

  public DreamActivity_MembersInjector(Provider<DayDreamManager> dayDreamManagerProvider) {
    this.dayDreamManagerProvider = dayDreamManagerProvider;
  }

  public static MembersInjector<DreamActivity> create(
      Provider<DayDreamManager> dayDreamManagerProvider) {
    return new DreamActivity_MembersInjector(dayDreamManagerProvider);
  }

  @Override
  public void injectMembers(DreamActivity instance) {
    // The provider is asked once per call, so injecting the same activity twice asks it for a
    // value twice.
    injectDayDreamManager(instance, dayDreamManagerProvider.get());
  }

  @InjectedFieldSignature("ru.obsavel.android.tv.ui.daydream.DreamActivity.dayDreamManager")
  public static void injectDayDreamManager(DreamActivity instance,
      DayDreamManager dayDreamManager) {
    // Plain field assignment, so the activity's field must be visible from this package and not
    // private.
    instance.dayDreamManager = dayDreamManager;
  }
}
