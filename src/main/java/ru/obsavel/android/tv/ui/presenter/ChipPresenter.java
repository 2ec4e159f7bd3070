/*
 * Creates and binds chip views for a Leanback row: a horizontal container holding an optional icon
 * and a single-line title. onCreateViewHolder builds the views once and keeps them in a
 * ChipViewHolder. onBindViewHolder sets the text and icon from each item, and onUnbindViewHolder
 * resets the icon so a recycled chip starts blank. The children copy the container's drawable
 * state, so the background and the text color state list react to the chip as a whole.
 */
package ru.obsavel.android.tv.ui.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.obsavel.android.dao.model.kino.ChipCategory;
import ru.obsavel.android.tv.R;

@StabilityInferred(parameters = 0)
public class ChipPresenter extends Presenter {
    public static final int $stable = 8;

    @Override
    @NotNull
    public ViewHolder onCreateViewHolder(@NotNull ViewGroup parent) {
        Context ctx = parent.getContext();
        LinearLayout container = createContainer(parent);
        // The icon is square: width and height both use the icon size dimension.
        int iconSize = ctx.getResources().getDimensionPixelSize(R.dimen.tv_genre_chip_icon_size);
        int iconMarginEnd = ctx.getResources().getDimensionPixelSize(R.dimen.tv_genre_chip_icon_margin_end);
        ImageView imageView = new ImageView(ctx);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        layoutParams.setMarginEnd(iconMarginEnd);
        imageView.setLayoutParams(layoutParams);
        imageView.setFocusable(false);
        // Duplicating the parent state lets the icon follow the container's focus and pressed
        // state without being focusable itself.
        imageView.setDuplicateParentStateEnabled(true);
        // The icon starts hidden, and binding shows it only when the item carries a nonzero icon
        // resource.
        imageView.setVisibility(View.GONE);
        TextView title = createTitle(ctx);
        container.addView(imageView);
        container.addView(title);
        return new ChipViewHolder(container, title, imageView);
    }

    @Override
    public void onBindViewHolder(@NotNull ViewHolder viewHolder, @Nullable Object item) {
        ChipViewHolder vh = (ChipViewHolder) viewHolder;
        TextView textView = vh.getTitle();
        // The text falls through four cases. A CharSequence is used as is, a ChipCategory gives
        // its name, null gives an empty string, and anything else uses toString; for example, the
        // Integer 5 shows "5".
        textView.setText(item instanceof CharSequence ? (CharSequence) item : item instanceof ChipCategory ? ((ChipCategory) item).getName() : item == null ? "" : item.toString());
        // The content description mirrors the shown text, so accessibility services read the chip
        // label.
        vh.view.setContentDescription(vh.getTitle().getText());
        ChipCategory it = item instanceof ChipCategory ? (ChipCategory) item : null;
        // An icon value of 0 means no icon, both for items that are not categories and for
        // categories whose icon is 0.
        int icon = it != null ? it.getIcon() : 0;
        // Any Glide request still attached to this recycled icon view is cleared before the
        // resource is set directly.
        Glide.with(vh.view).clear(vh.getIcon());
        if (icon == 0) {
            vh.getIcon().setVisibility(View.GONE);
            // Dropping the drawable keeps a recycled chip from showing the previous item's icon.
            vh.getIcon().setImageDrawable(null);
        } else {
            vh.getIcon().setVisibility(View.VISIBLE);
            vh.getIcon().setImageResource(icon);
        }
    }

    @Override
    public void onUnbindViewHolder(@NotNull ViewHolder viewHolder) {
        ChipViewHolder vh = (ChipViewHolder) viewHolder;
        // Unbinding matches the empty-icon branch of binding, leaving the holder hidden and blank
        // for reuse.
        Glide.with(vh.view.getContext().getApplicationContext()).clear(vh.getIcon());
        vh.getIcon().setVisibility(View.GONE);
        vh.getIcon().setImageDrawable(null);
    }

    @NotNull
    public final LinearLayout createContainer(@NotNull ViewGroup parent) {
        Context ctx = parent.getContext();
        // Horizontal padding goes on the left and right, vertical padding on the top and bottom.
        int padH = ctx.getResources().getDimensionPixelSize(R.dimen.tv_chip_padding_h);
        int padV = ctx.getResources().getDimensionPixelSize(R.dimen.tv_chip_padding_v);
        LinearLayout container = new LinearLayout(ctx);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL);
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        // Only the container takes focus; the icon and title never do.
        container.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        container.setBackgroundResource(R.drawable.bg_genre_chip);
        container.setPadding(padH, padV, padH, padV);
        // The margins come from createItemLayoutParams, which reads its dimensions through the
        // parent's resources.
        container.setLayoutParams(createItemLayoutParams(parent));
        return container;
    }

    @NotNull
    public final TextView createTitle(@NotNull Context ctx) {
        TextView tv = new TextView(ctx);
        tv.setFocusable(false);
        tv.setDuplicateParentStateEnabled(true);
        // One line with an end ellipsis keeps a long name from making the chip taller.
        tv.setMaxLines(1);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        // The text color is a state list; with duplicated parent state, it follows the container's
        // state.
        tv.setTextColor(ctx.getColorStateList(R.color.genre_chip_text_color));
        // Pixel units match the pixel value from getDimension.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ctx.getResources().getDimension(R.dimen.tv_chip_text_size));
        return tv;
    }

    @StabilityInferred(parameters = 0)
    public static class ChipViewHolder extends ViewHolder {
        public static final int $stable = 8;
        @NotNull
        public final TextView title;
        @NotNull
        public final ImageView icon;

        @NotNull
        public final TextView getTitle() {
            return this.title;
        }

        @NotNull
        public final ImageView getIcon() {
            return this.icon;
        }

        public ChipViewHolder(@NotNull LinearLayout view, @NotNull TextView title, @NotNull ImageView icon) {
            super(view);
            this.title = title;
            this.icon = icon;
        }
    }

    public final ViewGroup.MarginLayoutParams createItemLayoutParams(ViewGroup parent) {
        int marginH = parent.getResources().getDimensionPixelSize(R.dimen.tv_chip_item_margin_h);
        int marginV = parent.getResources().getDimensionPixelSize(R.dimen.tv_chip_item_margin_v);
        // Each chip sizes to its content plus the fixed margins.
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // For example, a horizontal margin of 8 px and a vertical margin of 4 px put adjacent
        // chips 16 px apart horizontally and 8 px apart vertically.
        layoutParams.setMargins(marginH, marginV, marginH, marginV);
        return layoutParams;
    }
}
