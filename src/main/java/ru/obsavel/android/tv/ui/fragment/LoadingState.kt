/*
 * Lets a fragment show or hide its host's progress indicator around loading.
 */
package ru.obsavel.android.tv.ui.fragment

/**
 * A host activity that shows a progress indicator while its fragment loads.
 */
interface LoadingState {
    fun showProgress()
    fun hideProgress()
}
