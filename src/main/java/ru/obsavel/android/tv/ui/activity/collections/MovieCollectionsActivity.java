/*
 * Hosts the movie collections screen. The base activity is created first, then the collections
 * layout is inflated, and then the base class's projects background is applied on top of it.
 */
package ru.obsavel.android.tv.ui.activity.collections;

import android.os.Bundle;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.Nullable;

import ru.obsavel.android.tv.ui.activity.BaseActivity;

@StabilityInferred(parameters = 0)
public final class MovieCollectionsActivity extends BaseActivity {
    public static final int $stable = 8;

    public MovieCollectionsActivity() {
        super(null);
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(ru.obsavel.android.tv.R.layout.activity_movies_collections);
        setBackgroundProjects();
    }
}
