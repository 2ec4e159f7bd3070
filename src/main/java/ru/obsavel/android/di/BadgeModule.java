/*
 * Binds the BadgeList interface to BadgeListImpl in Hilt's view component, so views that ask for a
 * BadgeList get the implementation built through its injectable constructor.
 */
package ru.obsavel.android.di;

import dagger.Binds;
import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ViewComponent;

import org.jetbrains.annotations.NotNull;

@Module
@InstallIn({ViewComponent.class})
public abstract class BadgeModule {
  @Binds
  @NotNull
  public abstract BadgeList bindBadgeModule(@NotNull BadgeListImpl bindBadgeModule);
}
