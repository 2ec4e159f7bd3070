package ru.obsavel.android.tv.ui.fragment.enterPhone

import androidx.fragment.app.Fragment

/**
 * Default block of [viewModels] for fragments.
 *
 * @param fragment Fragment which is used as [ViewModelStoreOwner].
 */
class ViewModelStoreOwnerFragmentViewModelLazyDefault(

    val fragment : Fragment

) : Function0<Fragment> {

    /**
     * Returns [fragment].
     *
     * @return Fragment that will be used as [ViewModelStoreOwner].
     */
    override fun invoke(): Fragment {

        // The same fragment is returned on each call, so every lookup uses its ViewModelStore.
        return fragment

    }

}
