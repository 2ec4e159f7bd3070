/*
 * Holds ChannelViewModel's full class name as the string key for the BindsModule map entry, and
 * the typed field keeps the class referenced.
 */
package ru.obsavel.android.tv.ui.fragment.channels;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@IdentifierNameString
@DaggerGenerated
public final class ChannelViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "ru.obsavel.android.tv.ui.fragment.channels.ChannelViewModel";

  public static @KeepFieldType ChannelViewModel keepFieldType;
}
