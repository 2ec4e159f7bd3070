/*
 * Image-only card for PromoMovie items that shows the movie's promo image at promo size with an
 * age badge drawn in the view overlay. Binding first clears the outline shadow colours on Android
 * P and later. It then clears the overlay and adds a newly measured AgeView unless the movie's
 * minimum age is -1. Finally it resets the background colour and hands over to the base binding.
 * The title is empty and the caption null, so only the image and badge carry content.
 */
package ru.obsavel.android.tv.ui.cardview;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.Presenter;

import java.util.Objects;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.obsavel.android.dao.model.kino.Movie;
import ru.obsavel.android.dao.model.kino.PromoMovie;
import ru.obsavel.android.tv.R;
import ru.obsavel.android.ui.iview.AgeView;

@StabilityInferred(parameters = 0)
@SuppressLint({"UseCompatLoadingForDrawables"})
public final class PromoCardView extends BaseCardView {
    public static final int $stable = 8;
    // This class has no setter, so the flag stays false unless the public field is written.
    public boolean isInfoVisible = false;
    @NotNull
    public final Lazy mDefaultCardImage$delegate = LazyKt.lazy(
            () -> getContext().getResources().getDrawable(R.color.transparent));
    // Neither colour is assigned in this class; both stay 0 until the public fields are written.
    public int mDefaultBackgroundColor;
    public int mSelectedBackgroundColor;

    @Override
    public boolean isSelected(@NotNull Object item) {
        return false;
    }

    @Override
    public boolean isInfoVisible() {
        return this.isInfoVisible;
    }

    public PromoCardView() {
        // Promo cards always render as image only, whichever constructor is used.
        this.imageOnly = true;
    }

    @Override
    @NotNull
    public String getTitle(@NotNull Object item, @NotNull Resources resources) {
        return "";
    }

    @Override
    @Nullable
    public String getCaption(@NotNull Object item, @NotNull Resources resources) {
        return null;
    }

    @Override
    @NotNull
    public String getImage(@NotNull Object item) {
        // Expects a PromoMovie; any other item type fails with a ClassCastException.
        return ((PromoMovie) item).getMovie().getPromo();
    }

    @Override
    public int getCardWidth(@NotNull Resources resources) {
        return resources.getDimensionPixelSize(R.dimen.promo_card_width);
    }

    @Override
    public int getCardHeight(@NotNull Resources resources) {
        return resources.getDimensionPixelSize(R.dimen.promo_card_height);
    }

    @Override
    public int getMDefaultBackgroundColor() {
        return this.mDefaultBackgroundColor;
    }

    @Override
    public int getMSelectedBackgroundColor() {
        return this.mSelectedBackgroundColor;
    }

    @Override
    @NotNull
    public Drawable getMDefaultCardImage() {
        return (Drawable) this.mDefaultCardImage$delegate.getValue();
    }

    @Override
    public void onBindViewHolder(@NotNull Presenter.ViewHolder viewHolder, @Nullable Object item) {
        // Colour 0 removes the ambient and spot shadow tint. These setters exist only from API 28,
        // hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ((ImageCardView) viewHolder.view).setOutlineAmbientShadowColor(0);
            ((ImageCardView) viewHolder.view).setOutlineSpotShadowColor(0);
        }
        // An item that is not a PromoMovie gives a null movie, and a null movie still takes the
        // badge branch.
        PromoMovie promoMovie = item instanceof PromoMovie ? (PromoMovie) item : null;
        Movie movie = promoMovie != null ? promoMovie.getMovie() : null;
        ((ImageCardView) viewHolder.view).getOverlay().clear();
        // A minimum age of -1 means no age badge is drawn over the card
        if (movie == null || movie.getMinAge() != -1) {
            ImageCardView imageCardView = (ImageCardView) viewHolder.view;
            AgeView ageView = new AgeView(Objects.requireNonNull(viewHolder.view.getContext()));
            // The badge text is the decimal minimum age, so 16 becomes "16".
            ageView.setAge(String.valueOf(movie != null ? Integer.valueOf(movie.getMinAge()) : null));
            Resources resources = ageView.getContext().getResources();
            // The badge is measured and laid out by hand at the full card size because overlay
            // children get no layout pass of their own.
            ageView.measure(View.MeasureSpec.makeMeasureSpec(resources.getDimensionPixelSize(R.dimen.promo_card_width), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(ageView.getContext().getResources().getDimensionPixelSize(R.dimen.promo_card_height), View.MeasureSpec.EXACTLY));
            ageView.layout(0, 0, ageView.getContext().getResources().getDimensionPixelSize(R.dimen.promo_card_width), ageView.getContext().getResources().getDimensionPixelSize(R.dimen.promo_card_height));
            // Cleared again right before adding, so the card holds exactly one badge.
            imageCardView.getOverlay().clear();
            imageCardView.getOverlay().add(ageView);
        }
        // Only reached after the badge step; the overlay was cleared beforehand, so a card whose
        // age is -1 shows no badge left from an earlier binding.
        updateCardBackgroundColor(viewHolder.view, false);
        // The base binding runs last, after the overlay and background are set.
        super.onBindViewHolder(viewHolder, item);
    }
}
