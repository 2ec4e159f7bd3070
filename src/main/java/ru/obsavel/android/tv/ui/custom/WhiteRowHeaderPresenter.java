/*
 * A row header presenter that forces the header title to stay fully opaque, white and flat each
 * time a header is bound.
 */
package ru.obsavel.android.tv.ui.custom;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowHeaderPresenter;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.obsavel.android.tv.R;

@StabilityInferred(parameters = 0)
public final class WhiteRowHeaderPresenter
extends RowHeaderPresenter {
    public static final int $stable = 8;

    public WhiteRowHeaderPresenter() {
    }

    public WhiteRowHeaderPresenter(int flags) {
    }

    public void onBindViewHolder(@NotNull Presenter.ViewHolder viewHolder, @Nullable Object item) {
        // The overrides below run after the superclass binds, so they are the values left on the
        // view when binding ends.
        super.onBindViewHolder(Objects.requireNonNull(viewHolder), item);
        View view = viewHolder.view;
        view.setAlpha(1.0f);
        // The header layout may lack a view with R.id.row_header; then only the root view's alpha
        // is changed.
        TextView textView = view.findViewById(R.id.row_header);
        if (textView != null) {
            textView.setTextColor(Color.WHITE);
        }
        if (textView != null) {
            textView.setElevation(0.0f);
            textView.setTranslationZ(0.0f);
            textView.setAlpha(1.0f);
        }
    }
}
