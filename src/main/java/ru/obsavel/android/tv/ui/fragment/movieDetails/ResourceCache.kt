/*
 * Memoises findViewById results by id in a SparseArray. The cache ignores which root view is
 * passed, so one instance serves a single view tree.
 */
package ru.obsavel.android.tv.ui.fragment.movieDetails

import android.util.SparseArray
import android.view.View

class ResourceCache {
    private val mCachedViews = SparseArray<View>()

    fun <ViewType : View> getViewById(view: View, id: Int): ViewType {
        var v = mCachedViews[id]
        if (v == null) {
            v = view.findViewById<View>(id)
            mCachedViews.put(id, v)
        }
        return v as ViewType
    }
}
