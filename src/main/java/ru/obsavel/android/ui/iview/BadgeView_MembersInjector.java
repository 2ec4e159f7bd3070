/*
 * Dagger members injector that fills BadgeView's badgeMap field with the BadgeList supplied by its
 * provider.
 */
package ru.obsavel.android.ui.iview;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import ru.obsavel.android.di.BadgeList;

@QualifierMetadata
@DaggerGenerated
public final class BadgeView_MembersInjector implements MembersInjector<BadgeView> {
  public final Provider<BadgeList> badgeMapProvider;

  public BadgeView_MembersInjector(Provider<BadgeList> badgeMapProvider) {
    this.badgeMapProvider = badgeMapProvider;
  }

  public static MembersInjector<BadgeView> create(Provider<BadgeList> badgeMapProvider) {
    return new BadgeView_MembersInjector(badgeMapProvider);
  }

  @Override
  public void injectMembers(BadgeView instance) {
    // Asks the provider for a value on every injection, so whether instances share one BadgeList
    // depends on how the provider is scoped.
    injectBadgeMap(instance, badgeMapProvider.get());
  }

  @InjectedFieldSignature("ru.obsavel.android.ui.iview.BadgeView.badgeMap")
  public static void injectBadgeMap(BadgeView instance, BadgeList badgeMap) {
    instance.badgeMap = badgeMap;
  }
}
