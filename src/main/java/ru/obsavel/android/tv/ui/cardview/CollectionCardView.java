/*
 * Presents movie collections as cards sized like series cards, titled with the collection name and
 * captioned with a pluralised movie count. Selection, the play icon and the extra drawable are
 * always off. On bind, the base presenter binds first, and only then is the card background reset
 * to its unselected colour.
 */
package ru.obsavel.android.tv.ui.cardview;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.leanback.widget.Presenter;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.obsavel.android.dao.model.kino.Collection;
import ru.obsavel.android.tv.R;

@StabilityInferred(parameters = 0)
public class CollectionCardView extends BaseCardView {
  public static final int $stable = 8;

  public CollectionCardView() {
  }

  @Override
  public int getCardWidth(@NotNull Resources resources) {
    return resources.getDimensionPixelSize(R.dimen.movie_card_series_width);
  }

  @Override
  public int getCardHeight(@NotNull Resources resources) {
    return resources.getDimensionPixelSize(R.dimen.movie_card_series_height);
  }

  @Override
  public boolean isSelected(@NotNull Object object) {
    return false;
  }

  @NotNull
  @Override
  public String getTitle(@NotNull Object object, @NotNull Resources resources) {
    String name = ((Collection)object).getName();
    if (name == null) {
      name = "";
    }

    return name;
  }

  @NotNull
  @Override
  public String getCaption(@NotNull Object object, @NotNull Resources resources) {
    // A null id list counts as zero movies. The count is passed both as the plural quantity and as
    // the format argument, so 3 ids pick the plural form for 3 and fill it with 3.
    List<Integer> movieIds = ((Collection)object).getMovieIds();
    int size;
    if (movieIds != null) {
      size = movieIds.size();
    } else {
      size = 0;
    }

    return resources.getQuantityString(R.plurals.movies_plural, size, size);
  }

  @Override
  public boolean isPlayIconVisible(@NotNull Object object) {
    return false;
  }

  @NotNull
  @Override
  public String getImage(@NotNull Object object) {
    return ((Collection)object).getImage();
  }

  @Nullable
  @Override
  public Drawable getDrawable(@NotNull Object object) {
    return null;
  }

  @Override
  public void onBindViewHolder(@NotNull Presenter.ViewHolder viewHolder, @Nullable Object object) {
    // Here the background update runs after super, the reverse of BannerCardView, so it takes
    // precedence over any background the base bind sets.
    super.onBindViewHolder(viewHolder, object);
    updateCardBackgroundColor(viewHolder.view, false);
  }
}
