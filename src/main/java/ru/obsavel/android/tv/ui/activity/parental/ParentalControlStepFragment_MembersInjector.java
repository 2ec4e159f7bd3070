/*
 * Dagger members injector that sets the parentalControl field of a ParentalControlStepFragment.
 * injectMembers asks the provider for a value on every call and hands it to the static setter.
 * That setter can also be called directly with a repository that is already built.
 */
package ru.obsavel.android.tv.ui.activity.parental;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import ru.obsavel.android.parental.ParentalControlRepository;

@QualifierMetadata
@DaggerGenerated
public final class ParentalControlStepFragment_MembersInjector implements MembersInjector<ParentalControlStepFragment> {
  public final Provider<ParentalControlRepository> parentalControlProvider;

  public ParentalControlStepFragment_MembersInjector(
      Provider<ParentalControlRepository> parentalControlProvider) {
    this.parentalControlProvider = parentalControlProvider;
  }

  public static MembersInjector<ParentalControlStepFragment> create(
      Provider<ParentalControlRepository> parentalControlProvider) {
    return new ParentalControlStepFragment_MembersInjector(parentalControlProvider);
  }

  @Override
  public void injectMembers(ParentalControlStepFragment instance) {
    // Whether repeated calls share one repository depends on how the repository binding is scoped,
    // not on this class.
    injectParentalControl(instance, parentalControlProvider.get());
  }

  /**
   * The annotation records the fully qualified target field. The direct assignment below only
   * compiles because that field is not private.
   */
  @InjectedFieldSignature("ru.obsavel.android.tv.ui.activity.parental.ParentalControlStepFragment.parentalControl")
  public static void injectParentalControl(ParentalControlStepFragment instance,
      ParentalControlRepository parentalControl) {
    instance.parentalControl = parentalControl;
  }
}
