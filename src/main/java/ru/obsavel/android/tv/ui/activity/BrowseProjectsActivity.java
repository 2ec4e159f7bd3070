/*
 * Activity that is injected through its generated base class and, on creation, only sets the
 * browse projects layout as its content.
 */
package ru.obsavel.android.tv.ui.activity;

import android.os.Bundle;

import androidx.compose.runtime.internal.StabilityInferred;

import dagger.hilt.android.AndroidEntryPoint;

import org.jetbrains.annotations.Nullable;

@AndroidEntryPoint
@StabilityInferred(parameters = 0)
public final class BrowseProjectsActivity extends Hilt_BrowseProjectsActivity {
  public static final int $stable = 8;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(ru.obsavel.android.tv.R.layout.activity_browse_projects);
  }
}
