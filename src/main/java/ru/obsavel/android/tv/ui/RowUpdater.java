/*
 * Keeps a leanback rows adapter in step with movie lists, with one row per index. addRow builds a
 * row and records, under that index, the list's hashCode and any extra trailing card. updateRow
 * later compares a new list's hashCode with the stored one and refills that row only when they
 * differ, appending the stored extra card again after the movies.
 */
package ru.obsavel.android.tv.ui;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.obsavel.android.util.Log;

public class RowUpdater {

    /**
     * Maps a row index to the hashCode of the list last placed in that row; 0 is stored when the
     * list was null.
     */
    Map<Integer, Integer> listHashes = new HashMap<>();
    /**
     * Maps a row index to the extra card appended after that row's movies.
     */
    Map<Integer, Object> lastCards = new HashMap<>();
    ArrayObjectAdapter adapter;

    public RowUpdater(ArrayObjectAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Add row into adapter
     *
     * @param index       row position and header id
     * @param rowName     row name in menu
     * @param rowAdapter  Row content
     * @param rowMovies   Movies that will be added to row
     */
    public void addRow(int index, String rowName, ArrayObjectAdapter rowAdapter, List rowMovies) {
        addRow(index, rowName, rowAdapter, rowMovies, null);
    }

    public void addRow(int index, String rowName, ArrayObjectAdapter rowAdapter, List rowMovies, Object cardInFront) {
        listHashes.put(index, rowMovies != null ? rowMovies.hashCode() : 0);
        if (rowMovies != null) {
            rowAdapter.addAll(0, rowMovies);
        }
        if (cardInFront != null) {
            // The card is appended after the movies, not placed in front of them.
            rowAdapter.add(cardInFront);
            lastCards.put(index, cardInFront);
        }
        adapter.add(index, new ListRow(new HeaderItem(index, rowName), rowAdapter));
    }

    public void updateRow(int index, List rowMovies) {
        // Skips indexes that have no row yet, and null lists.
        if (adapter.size() > index && rowMovies != null) {
            Integer currentHash = listHashes.get(index);
            // Equal hashes, such as the same list again, mean no redraw; a missing entry forces
            // one.
            if (currentHash == null || currentHash != rowMovies.hashCode()) {
                long start = System.currentTimeMillis();
                ListRow row = (ListRow) adapter.get(index);
                if (row != null) {
                    ArrayObjectAdapter rowAdapter = (ArrayObjectAdapter) row.getAdapter();
                    // Clearing and refilling keeps the row's existing adapter object.
                    rowAdapter.clear();
                    rowAdapter.addAll(0, rowMovies);
                    if (lastCards.get(index) != null) {
                        rowAdapter.add(lastCards.get(index));
                    }
                    rowAdapter.notifyArrayItemRangeChanged(0, rowAdapter.size());
                    listHashes.put(index, rowMovies.hashCode());
                    rowAdapter.notifyArrayItemRangeChanged(index, 1);
                    Log.d("updated row " + index + " for " + (System.currentTimeMillis() - start));
                }
            }
        }
    }
}
