/*
 * Hilt-injected screen that, after the base setup, sets the activity_projects layout and then
 * calls the inherited setBackgroundProjects. Its Hilt base class is generated from the
 * AndroidEntryPoint annotation.
 */
package ru.obsavel.android.tv.ui.activity;

import android.os.Bundle;

import androidx.compose.runtime.internal.StabilityInferred;

import dagger.hilt.android.AndroidEntryPoint;

import org.jetbrains.annotations.Nullable;

@AndroidEntryPoint
@StabilityInferred(parameters = 0)
public final class ProjectListActivity extends Hilt_ProjectListActivity {
    public static final int $stable = 8;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(ru.obsavel.android.tv.R.layout.activity_projects);
        this.setBackgroundProjects();
    }
}
