/*
 * Holds ChannelViewModel's full class name as the string key for the KeyModule entry, which
 * matches the BindsModule key so both maps name the same class.
 */
package ru.obsavel.android.tv.ui.fragment.channels;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@IdentifierNameString
@DaggerGenerated
public final class ChannelViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "ru.obsavel.android.tv.ui.fragment.channels.ChannelViewModel";

  public static @KeepFieldType ChannelViewModel keepFieldType;
}
