/*
 * Screen on BaseActivity that passes no layout id to the base constructor and instead sets the
 * activity_movie layout itself in onCreate, after the base setup has run.
 */
package ru.obsavel.android.tv.ui.activity;

import android.os.Bundle;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 0)
public final class KinoActivity extends BaseActivity {
    public static final int $stable = 8;

    public KinoActivity() {
        super(null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(ru.obsavel.android.tv.R.layout.activity_movie);
    }
}
