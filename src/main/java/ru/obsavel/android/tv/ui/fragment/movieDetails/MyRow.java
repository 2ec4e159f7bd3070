/*
 * Leanback list row built from a header; each new row gets its own empty ArrayObjectAdapter, so
 * rows start with separate item lists.
 */
package ru.obsavel.android.tv.ui.fragment.movieDetails;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public final class MyRow extends ListRow {
   public static final int $stable = 8;

   public MyRow(@NotNull HeaderItem header) {
      super(header, new ArrayObjectAdapter());
   }
}
