/*
 * Records the view model's class name as the lazy key for the KeyModule key-set entry. The typed
 * static field keeps that class referenced, so the name still resolves.
 */
package ru.obsavel.android.tv.ui.fragment.tvprogram;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@IdentifierNameString
@DaggerGenerated
public final class TvProgramViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
    @KeepFieldType
    public static TvProgramViewModel keepFieldType;
    public static String lazyClassKeyName = "ru.obsavel.android.tv.ui.fragment.tvprogram.TvProgramViewModel";
}
