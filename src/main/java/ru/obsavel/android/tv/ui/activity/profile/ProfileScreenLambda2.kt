/*
 * Wraps profileGridItemSpan as a function object that returns its result for the given scope.
 */
package ru.obsavel.android.tv.ui.activity.profile

import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class ProfileScreenLambda2 : (LazyGridItemSpanScope) -> Any? {
    override fun invoke(scope: LazyGridItemSpanScope): Any? {
        return profileGridItemSpan(scope)
    }
}
