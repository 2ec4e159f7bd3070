/*
 * Wraps SearchFragment.lambda2 as a no-argument function, returning its result unchanged.
 */
package ru.obsavel.android.tv.ui.fragment.search


class SearchFragmentLambda2 : Function0<Any> {
    override fun invoke(): Any = SearchFragment.lambda2()
}
