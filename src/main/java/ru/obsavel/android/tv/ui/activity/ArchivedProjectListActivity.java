/*
 * Activity that is injected through its generated base class when created, then shows the archived
 * projects layout and applies the projects background after the layout is set.
 */
package ru.obsavel.android.tv.ui.activity;

import android.os.Bundle;

import androidx.compose.runtime.internal.StabilityInferred;

import dagger.hilt.android.AndroidEntryPoint;

import org.jetbrains.annotations.Nullable;

@AndroidEntryPoint
@StabilityInferred(parameters = 0)
public final class ArchivedProjectListActivity extends Hilt_ArchivedProjectListActivity {
  public static final int $stable = 8;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(ru.obsavel.android.tv.R.layout.activity_archived_projects);
    setBackgroundProjects();
  }
}
