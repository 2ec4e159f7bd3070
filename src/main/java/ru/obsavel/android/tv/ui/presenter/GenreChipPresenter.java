/*
 * Binds genre items to chip views, each an icon and a title inside a LinearLayout, for a Leanback
 * presenter. onCreateViewHolder builds the views once per holder and installs a focus listener.
 * onBindViewHolder fills the title, content description and selected state, then starts a Glide
 * load of the genre image or hides the icon when there is none. onUnbindViewHolder cancels loads
 * and resets the icon. applyTint is called on bind and on focus change, so at both points the icon
 * takes the title's color list.
 */
package ru.obsavel.android.tv.ui.presenter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.compose.runtime.internal.StabilityInferred;
import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.obsavel.android.dao.model.kino.Genre;
import ru.obsavel.android.tv.R;

@StabilityInferred(parameters = 0)
public final class GenreChipPresenter extends ChipPresenter {
    public static final int $stable = 8;

    @Override
    public void onBindViewHolder(@NotNull Presenter.ViewHolder holder, @Nullable Object item) {
        // The cast assumes the holder came from onCreateViewHolder below. A null or non-Genre item
        // binds as an empty title, unselected, with the icon hidden.
        GenreChipPresenter.GenreChipViewHolder vh = (GenreChipPresenter.GenreChipViewHolder)holder;
        Genre genre = item instanceof Genre ? (Genre)item : null;
        String name = genre != null ? genre.getName() : null;
        vh.title.setText(name != null ? name : "");
        vh.view.setContentDescription(genre != null ? genre.getName() : null);
        boolean selected = false;
        if (genre != null) {
            selected = genre.isSelected();
        }

        // The same flag goes to the container, title and icon, so selector-based colors follow the
        // genre's selection. This includes the title's text colors that applyTint copies.
        vh.view.setSelected(selected);
        vh.title.setSelected(selected);
        vh.icon.setSelected(selected);
        // Clears any earlier Glide request tied to the container before a recycled holder is
        // filled again.
        Glide.with(vh.view).clear(vh.view);
        String imageUrl = genre != null ? genre.getImage() : null;
        // Blank strings count as missing: an image of "  " takes the else branch just like null.
        if (imageUrl != null && !StringsKt.isBlank(imageUrl)) {
            vh.icon.setVisibility(View.VISIBLE);
            // Dropping the old drawable keeps a recycled holder from showing the previous genre's
            // image while the new one loads. applyTint then finds no drawable, so it only clears
            // the filter and sets the view tint list.
            vh.icon.setImageDrawable(null);
            this.applyTint(vh);
            Glide.with(vh.view).load(imageUrl).into(vh.icon);
        } else {
            vh.icon.setVisibility(View.GONE);
            vh.icon.setImageDrawable(null);
            // Resets the same icon state that onUnbindViewHolder resets, so a hidden icon keeps no
            // filter or hardware layer from an earlier focus.
            vh.icon.setColorFilter(null);
            vh.icon.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }

    @Override
    @NotNull
    public Presenter.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent) {
        Context context = parent.getContext();
        int iconSize = context.getResources().getDimensionPixelSize(R.dimen.tv_genre_chip_icon_size);
        int iconMarginEnd = context.getResources().getDimensionPixelSize(R.dimen.tv_genre_chip_icon_margin_end);
        LinearLayout container = this.createContainer(parent);
        AppCompatImageView imageView = new AppCompatImageView(context);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        iconParams.setMarginEnd(iconMarginEnd);
        imageView.setLayoutParams(iconParams);
        imageView.setFocusable(false);
        // The icon takes its focused and selected states from the container, so its tint list
        // resolves against the chip's state rather than its own.
        imageView.setDuplicateParentStateEnabled(true);
        // This initial tint is replaced by the title's text colors as soon as applyTint runs.
        imageView.setImageTintList(context.getColorStateList(R.color.genre_chip_text_color));
        TextView titleView = this.createTitle(context);
        container.addView(imageView);
        container.addView(titleView);
        GenreChipPresenter.GenreChipViewHolder holder = new GenreChipPresenter.GenreChipViewHolder(container, titleView, imageView);

        // Runs on each focus change of the chip. Re-tinting after the layer change reads the title
        // colors again, so the icon keeps matching the title.
        container.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Hardware layer while focused, none otherwise
                holder.icon.setLayerType(hasFocus ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_NONE, null);
                GenreChipPresenter.this.applyTint(holder);
            }
        });
        return holder;
    }

    @Override
    public void onUnbindViewHolder(@NotNull Presenter.ViewHolder holder) {
        GenreChipPresenter.GenreChipViewHolder vh = (GenreChipPresenter.GenreChipViewHolder)holder;
        // The application context lets the clear call work without depending on the view's
        // activity.
        Glide.with(vh.view.getContext().getApplicationContext()).clear(vh.view);
        vh.icon.setVisibility(View.GONE);
        vh.icon.setImageDrawable(null);
        vh.icon.setColorFilter(null);
        vh.icon.setLayerType(View.LAYER_TYPE_NONE, null);
    }

    /**
     * Tints the icon with the title's current color list. A drawable is mutated first so other
     * users of the same drawable keep their colors; with no drawable any color filter is cleared
     * so the view's tint list applies to the image once it loads.
     */
    public final void applyTint(GenreChipViewHolder holder) {
        ColorStateList textColors = holder.title.getTextColors();
        Drawable drawable = holder.icon.getDrawable();
        Drawable mutated = drawable != null ? drawable.mutate() : null;
        if (mutated != null) {
            mutated.setTintList(textColors);
            mutated.setTintMode(PorterDuff.Mode.SRC_IN);
            holder.icon.setImageDrawable(mutated);
        } else {
            holder.icon.setColorFilter(null);
        }

        // The view tint list is set in both branches, so an image that Glide loads later is still
        // tinted SRC_IN with the title colors.
        holder.icon.setImageTintList(textColors);
        holder.icon.setImageTintMode(PorterDuff.Mode.SRC_IN);
    }

    /**
     * Both constructors pass view, title and icon to ChipViewHolder in that order. They differ
     * only in argument order and in the icon's declared type.
     */
    public static final class GenreChipViewHolder extends ChipViewHolder {
        public GenreChipViewHolder(@NotNull LinearLayout view, @NotNull AppCompatImageView icon, @NotNull TextView title) {
            super(view, title, icon);
        }

        public GenreChipViewHolder(LinearLayout view, TextView title, ImageView icon) {
            super(view, title, icon);
        }
    }
}
