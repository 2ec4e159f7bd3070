/*
 * Function object that returns the fragment it was constructed with.
 */
package ru.obsavel.android.tv.ui.fragment

import androidx.fragment.app.Fragment

class ThisViewModelsFragmentProducer(
    val fragment: Fragment,
) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
