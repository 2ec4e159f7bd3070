/*
 * Defines a Leanback list row that adds no behavior to ListRow. Both constructors forward the
 * header item and adapter unchanged, so its only effect is a distinct row type.
 */
package ru.obsavel.android.tv.ui.fragment.row;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(
    parameters = 0
)
public final class PeekListRow extends ListRow {
   public static final int $stable = 8;

   /**
    * The header item may be null, while the adapter must not be.
    */
   public PeekListRow(@Nullable HeaderItem headerItem, @NotNull ArrayObjectAdapter adapter) {
      super(headerItem, adapter);
   }

   public PeekListRow(HeaderItem headerItem, ObjectAdapter adapter) {
      super(headerItem, adapter);
   }
}
