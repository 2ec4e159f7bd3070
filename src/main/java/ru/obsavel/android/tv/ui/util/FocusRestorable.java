/*
 * Lets a fragment name the key its focus is stored under; a null key opts it out.
 */
package ru.obsavel.android.tv.ui.util;

import org.jetbrains.annotations.Nullable;

public interface FocusRestorable {
   @Nullable
   String getFocusRestorationKey();
}
