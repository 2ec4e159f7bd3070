/*
 * ArrayObjectAdapter that can place items by an integer priority, keeping prioritized items in
 * ascending order, while plain adds go to the end. Priorities live in a weak map keyed by item,
 * and clear, remove, removeItems and replace keep that map in step with the list.
 */
package ru.obsavel.android.tv.ui.util;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;

import java.util.WeakHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 0)
public class SortedArrayObjectAdapter extends ArrayObjectAdapter {
    public static final int $stable = 8;
    @NotNull
    public final WeakHashMap<Object, Integer> rowOrders = new WeakHashMap<>();

    public SortedArrayObjectAdapter(@NotNull PresenterSelector presenterSelector) {
        super(presenterSelector);
    }

    public SortedArrayObjectAdapter(@NotNull Presenter presenter) {
        super(presenter);
    }

    public SortedArrayObjectAdapter() {
        super();
    }

    public final void addSorted(@NotNull Object item, @Nullable Integer priority) {
        // A null priority appends the item and records nothing, so later sorted inserts treat the
        // item as MAX_VALUE.
        if (priority == null) {
            this.add(item);
            return;
        }
        this.rowOrders.put(item, priority);
        int index = 0;
        while (index < this.size()) {
            Object existing = this.get(index);
            Integer existingV = this.rowOrders.get(existing);
            int existingP = existingV != null ? existingV.intValue() : Integer.MAX_VALUE;
            // The loop steps past items of equal or lower priority, so ties keep insertion order.
            // For example, inserting 2 into priorities 1, 2, 3 places it at index 2.
            if (existingP <= priority) {
                ++index;
                continue;
            }
            break;
        }
        super.add(index, item);
    }

    @Override
    public void clear() {
        this.rowOrders.clear();
        super.clear();
    }

    @Override
    public boolean remove(@NotNull Object item) {
        this.rowOrders.remove(item);
        return super.remove(item);
    }

    @Override
    public int removeItems(int firstIndex, int count) {
        for (int i = firstIndex; i < firstIndex + count; ++i) {
            if (i < this.size()) {
                this.rowOrders.remove(this.get(i));
            }
        }
        return super.removeItems(firstIndex, count);
    }

    @Override
    public void replace(int index, @NotNull Object item) {
        if (index >= 0 && index < this.size()) {
            Object oldItem = this.get(index);
            Integer prio = this.rowOrders.get(oldItem);
            // The new item takes over the old item's priority, so later sorted inserts still see
            // the same rank at this slot.
            if (prio != null) {
                this.rowOrders.put(item, prio);
            }
        }
        super.replace(index, item);
    }
}
