/*
 * Presents banner items as image-only leanback cards sized by the banner card dimensions. On each
 * bind it resets focus on unfocused cards, zeroes outline shadows on API 28 and up, and rebuilds
 * the age badge overlay from the item's minimum age. It then updates the card background before
 * the base presenter binds. Title, caption and selection are fixed: an empty title, no caption,
 * and never selected. Unbinding resets the focus state before the base presenter unbinds.
 */
package ru.obsavel.android.tv.ui.cardview;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.Presenter;

import java.util.Objects;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.obsavel.android.dao.model.kino.Config;
import ru.obsavel.android.tv.R;
import ru.obsavel.android.ui.iview.AgeView;

@StabilityInferred(parameters = 0)
@SuppressLint("UseCompatLoadingForDrawables")
public final class BannerCardView extends BaseCardView {
  public static final int $stable = 8;

  public int mSelectedBackgroundColor;

  public int mDefaultBackgroundColor;

  /**
   * Supplies the transparent colour drawable used as the default card image. The lambda runs on
   * the first getMDefaultCardImage call, not in the constructor, and later calls return that same
   * drawable.
   */
  @NotNull
  public final Lazy mDefaultCardImage$delegate;

  public boolean isInfoVisible;

  /**
   * Sets the base class's imageOnly flag to true, whereas ChannelCardView sets it to false.
   */
  public BannerCardView() {
    imageOnly = true;
    mDefaultCardImage$delegate = LazyKt.lazy(() -> getContext().getResources().getDrawable(R.color.transparent));
  }

  @NotNull
  @Override
  public String getImage(@NotNull Object object) {
    // Assumes the item is a Config.BannersItem, so any other type throws ClassCastException here.
    // onBindViewHolder, by contrast, tolerates other types.
    return ((Config.BannersItem)object).getImage();
  }

  @Override
  public int getCardWidth(@NotNull Resources resources) {
    return resources.getDimensionPixelSize(R.dimen.banner_card_width);
  }

  @Override
  public int getCardHeight(@NotNull Resources resources) {
    return resources.getDimensionPixelSize(R.dimen.banner_card_height);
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
    return "";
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
    // Only an unfocused card has its focus state reset, so a focused card keeps its state across
    // the rebind. A view that is not a CustomImageCardView is skipped.
    CustomImageCardView imageCardView = viewHolder.view instanceof CustomImageCardView ? (CustomImageCardView)viewHolder.view : null;
    if (imageCardView != null && !imageCardView.hasFocus()) {
      imageCardView.resetFocusState();
    }

    // The shadow colour setters exist only from API 28, so older devices keep their default
    // shadows.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      ((ImageCardView)viewHolder.view).setOutlineAmbientShadowColor(0);
      ((ImageCardView)viewHolder.view).setOutlineSpotShadowColor(0);
    }

    // A null item, or one of another type, yields no banner and so no age, which leaves the
    // overlay empty.
    Config.BannersItem banner = object instanceof Config.BannersItem ? (Config.BannersItem)object : null;
    String minAge = banner != null ? banner.getMin_age() : null;
    // The overlay is cleared on every bind so an age badge from an earlier bind does not remain
    // on a recycled card; only a non-blank age adds a new badge.
    ((ImageCardView)viewHolder.view).getOverlay().clear();
    if (minAge != null && !StringsKt.isBlank(minAge)) {
      ImageCardView imageCardView_ = (ImageCardView)viewHolder.view;
      // requireNonNull throws NullPointerException if the view has no context, instead of handing
      // null to AgeView.
      AgeView av = new AgeView(Objects.requireNonNull(viewHolder.view.getContext()));
      av.setAge(banner.getMin_age());
      // The badge view is forced to the full card size.
      int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(av.getContext().getResources().getDimensionPixelSize(R.dimen.banner_card_width), View.MeasureSpec.EXACTLY);
      int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(av.getContext().getResources().getDimensionPixelSize(R.dimen.banner_card_height), View.MeasureSpec.EXACTLY);
      av.measure(widthMeasureSpec, heightMeasureSpec);
      // An overlay child is drawn at the bounds it is given, so the badge is placed at 0,0 with
      // the same size it was measured at.
      av.layout(0, 0, av.getContext().getResources().getDimensionPixelSize(R.dimen.banner_card_width), av.getContext().getResources().getDimensionPixelSize(R.dimen.banner_card_height));
      imageCardView_.getOverlay().clear();
      imageCardView_.getOverlay().add(av);
    }

    // The background is set to its unselected state before the base bind runs.
    updateCardBackgroundColor(viewHolder.view, false);
    super.onBindViewHolder(viewHolder, object);
  }

  @NotNull
  @Override
  public Presenter.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent) {
    // Turns on the focus border for every card this presenter creates. The cast assumes the base
    // presenter creates a CustomImageCardView.
    Presenter.ViewHolder viewHolder = super.onCreateViewHolder(parent);
    ((CustomImageCardView)viewHolder.view).setFocusBorderEnabled(true);
    return viewHolder;
  }

  @Override
  public void onUnbindViewHolder(@NotNull Presenter.ViewHolder viewHolder) {
    // Unlike bind, unbind resets the focus state whether or not the card has focus.
    CustomImageCardView cardView = viewHolder.view instanceof CustomImageCardView ? (CustomImageCardView)viewHolder.view : null;
    if (cardView != null) {
      cardView.resetFocusState();
    }

    super.onUnbindViewHolder(viewHolder);
  }
}
