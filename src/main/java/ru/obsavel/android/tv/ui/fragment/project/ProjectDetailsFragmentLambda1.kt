/*
 * Wraps ProjectDetailsFragment.lambdaResult() as a no-argument function and returns its value
 * unchanged.
 */
package ru.obsavel.android.tv.ui.fragment.project

class ProjectDetailsFragmentLambda1 : () -> Any? {
    override fun invoke(): Any? = ProjectDetailsFragment.lambdaResult()
}
