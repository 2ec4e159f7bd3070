/*
 * Card presenter for Show items. It gives BaseCardView the show name, category and image to bind,
 * sizes cards from the project dimensions and always shows the TV icon. Selection is never
 * reported, and info visibility is a plain flag set from outside. Binding with a payload list
 * resets the background and then runs the two-argument binding, ignoring the payloads.
 */
package ru.obsavel.android.tv.ui.cardview;

import android.content.res.Resources;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.leanback.widget.Presenter;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import ru.obsavel.android.dao.model.tv.Show;
import ru.obsavel.android.tv.R;

@StabilityInferred(parameters = 0)
public class ProjectCardView extends BaseCardView {
    public static final int $stable = 8;
    /**
     * Returned by isInfoVisible(). It starts false and changes only through setInfoVisible or a
     * direct write to the public field.
     */
    public boolean isInfoVisible;

    @Override
    public boolean isSelected(@NotNull Object item) {
        return false;
    }

    @Override
    public boolean isInfoVisible() {
        return this.isInfoVisible;
    }

    public void setInfoVisible(boolean isInfoVisible) {
        this.isInfoVisible = isInfoVisible;
    }

    public ProjectCardView() {
    }

    /**
     * Sets the inherited imageOnly flag; the other constructors leave it at its default.
     */
    public ProjectCardView(boolean imageOnly) {
        this.imageOnly = imageOnly;
    }

    /**
     * The int argument is ignored, so this behaves like the no-argument constructor.
     */
    public ProjectCardView(int i) {
    }

    @Override
    @NotNull
    public String getTitle(@NotNull Object item, @NotNull Resources resources) {
        String name = ((Show) item).getName();
        // A null name becomes an empty string, so the title itself is never null.
        return name == null ? "" : name;
    }

    @Override
    @NotNull
    public String getCaption(@NotNull Object item, @NotNull Resources resources) {
        return ((Show) item).getCategory();
    }

    @Override
    @NotNull
    public String getImage(@NotNull Object item) {
        return ((Show) item).getImage();
    }

    @Override
    public int getCardWidth(@NotNull Resources resources) {
        return resources.getDimensionPixelSize(R.dimen.project_card_width);
    }

    @Override
    public int getCardHeight(@NotNull Resources resources) {
        return resources.getDimensionPixelSize(R.dimen.project_card_height);
    }

    @Override
    public boolean isTVIconVisible(@NotNull Object item) {
        return true;
    }

    @Override
    public int getRootViewId() {
        return R.id.benchmark_project_card;
    }

    @Override
    public void onBindViewHolder(@NotNull Presenter.ViewHolder viewHolder, @NotNull Object item, @NotNull List<Object> list) {
        // The background is reset with false before the content is bound, so a recycled view
        // starts from the unselected colour.
        updateCardBackgroundColor(viewHolder.view, false);
        onBindViewHolder(viewHolder, item);
    }
}
