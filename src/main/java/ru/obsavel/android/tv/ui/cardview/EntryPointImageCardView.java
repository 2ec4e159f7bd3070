/*
 * Image card view marked as a Hilt entry point. Its Hilt_ base class carries out the injection,
 * and this class only forwards the context to it.
 */
package ru.obsavel.android.tv.ui.cardview;

import android.content.Context;

import androidx.compose.runtime.internal.StabilityInferred;

import dagger.hilt.android.AndroidEntryPoint;

import org.jetbrains.annotations.NotNull;

@AndroidEntryPoint
@StabilityInferred(parameters = 0)
public final class EntryPointImageCardView extends Hilt_EntryPointImageCardView {
  public static final int $stable = 8;

  public EntryPointImageCardView(@NotNull Context context) {
    super(context);
  }
}
