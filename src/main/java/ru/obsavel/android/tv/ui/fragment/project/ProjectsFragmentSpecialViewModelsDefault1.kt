/*
 * Hands back the fragment it was built with, unchanged, each time it is invoked.
 */
package ru.obsavel.android.tv.ui.fragment.project

import androidx.fragment.app.Fragment

class ProjectsFragmentSpecialViewModelsDefault1(private val fragment:  Fragment):Function0<Fragment> {
    override fun invoke():Fragment {
        return fragment
    }
}
