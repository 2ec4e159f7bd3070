/*
 * Presents TV channels as leanback cards showing the channel cover and name, with no caption.
 * Binding gives each card a view id from benchmarkChannelCardId, sets the info area and card
 * backgrounds to transparent, and zeroes outline shadows on API 28 and up. The base presenter
 * binds after these steps. Created cards clip their main image to a rounded outline using the
 * leanback corner radius. Unlike BannerCardView, the class is not final and leaves imageOnly
 * false.
 */
package ru.obsavel.android.tv.ui.cardview;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.Presenter;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.obsavel.android.dao.model.tv.Channel;
import ru.obsavel.android.tv.R;

@StabilityInferred(parameters = 0)
@SuppressLint("UseCompatLoadingForDrawables")
public class ChannelCardView extends BaseCardView {
  public static final int $stable = 8;

  public int mSelectedBackgroundColor;

  public int mDefaultBackgroundColor;

  @NotNull
  public final Lazy mDefaultCardImage$delegate;

  public boolean isInfoVisible;

  public ChannelCardView() {
    imageOnly = false;
    mDefaultCardImage$delegate = LazyKt.lazy(() -> getContext().getResources().getDrawable(R.color.transparent));
  }

  @Override
  public int getRootViewId() {
    return R.id.benchmark_channel_placeholder;
  }

  @Nullable
  @Override
  public String getImage(@NotNull Object object) {
    // The cast requires a Channel, and the cover may be null, which the Nullable return allows.
    return ((Channel)object).assets.cover;
  }

  @Override
  public int getCardWidth(@NotNull Resources resources) {
    return resources.getDimensionPixelSize(R.dimen.channel_card_width);
  }

  @Override
  public int getCardHeight(@NotNull Resources resources) {
    return resources.getDimensionPixelSize(R.dimen.channel_card_height);
  }

  @Override
  public int getMSelectedBackgroundColor() {
    return mSelectedBackgroundColor;
  }

  @Override
  public int getMDefaultBackgroundColor() {
    return mDefaultBackgroundColor;
  }

  @NotNull
  @Override
  public Drawable getMDefaultCardImage() {
    return (Drawable)mDefaultCardImage$delegate.getValue();
  }

  @Override
  public boolean isSelected(@NotNull Object object) {
    return false;
  }

  @NotNull
  @Override
  public String getTitle(@NotNull Object object, @NotNull Resources resources) {
    // A missing name becomes an empty title, so a channel whose name is null shows "".
    String name = ((Channel)object).name;
    if (name == null) {
      name = "";
    }

    return name;
  }

  @Nullable
  @Override
  public String getCaption(@NotNull Object object, @NotNull Resources resources) {
    return null;
  }

  @Override
  public boolean isInfoVisible() {
    return isInfoVisible;
  }

  @Override
  public void onBindViewHolder(@NotNull Presenter.ViewHolder viewHolder, @Nullable Object object) {
    // The id is set on every bind, so a recycled view drops its previous item's id and takes one
    // derived from the new object.
    viewHolder.view.setId(ChannelCardViewKt.benchmarkChannelCardId(object));
    // Assumes the card layout contains a view with the id info_field.
    viewHolder.view.findViewById(R.id.info_field).setBackgroundColor(Color.TRANSPARENT);
    viewHolder.view.setBackgroundColor(Color.TRANSPARENT);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      ((ImageCardView)viewHolder.view).setOutlineAmbientShadowColor(0);
      ((ImageCardView)viewHolder.view).setOutlineSpotShadowColor(0);
    }

    super.onBindViewHolder(viewHolder, object);
  }

  @NotNull
  @Override
  public Presenter.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent) {
    Presenter.ViewHolder viewHolder = super.onCreateViewHolder(parent);
    CustomImageCardView cardView = (CustomImageCardView)viewHolder.view;
    // The radius is read once per created card. The outline provider only defines the rounded
    // shape; the setClipToOutline call below is what makes the image get cut to it.
    float borderRadius = parent.getContext().getResources().getDimension(R.dimen.lb_rounded_rect_corner_radius);
    View view = cardView.getMainImageView();
    // The main image view may be absent, so each of the two steps checks for null separately.
    if (view != null) {
      view.setOutlineProvider(new CustomOutlineProvider(borderRadius));
    }

    View mainView = cardView.getMainImageView();
    if (mainView != null) {
      mainView.setClipToOutline(true);
    }

    return viewHolder;
  }
}
