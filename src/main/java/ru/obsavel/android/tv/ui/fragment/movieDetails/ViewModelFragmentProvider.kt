/*
 * Returns the same fragment on every call, in the function form a view-model delegate expects.
 */
package ru.obsavel.android.tv.ui.fragment.movieDetails

import androidx.fragment.app.Fragment

/**
 * Провайдер фрагмента для [androidx.fragment.app.viewModels].
 */
internal class ViewModelFragmentProvider(
    private val fragment: Fragment,
) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
